/*
 * Builds and holds the app's object graph. A Builder collects module instances, the private
 * constructor turns them into a chain of providers, and the accessor and inject methods read from
 * those providers to fill presenters, the main activity and the timer service. Providers wrapped
 * in DoubleCheck keep one instance per component, so the printer driver, print settings storage,
 * storage and prefs data sources, HTTP client and repository are shared by every injection. Each
 * interactor is created fresh per injection around that shared repository. Builder.build must run
 * first, and it throws if no AppModule was supplied.
 */
package ru.velrevik.labelprinter.di;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.velrevik.labelprinter.data.DodoRepository;
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource;
import ru.velrevik.labelprinter.data.datasource.NetworkDataSource_Factory;
import ru.velrevik.labelprinter.data.datasource.PrefsDataSource;
import ru.velrevik.labelprinter.data.datasource.StorageDataSource;
import ru.velrevik.labelprinter.data.formatter.DateTimeFormatter;
import ru.velrevik.labelprinter.di.module.AppModule;
import ru.velrevik.labelprinter.di.module.AppModule_ProvideContextFactory;
import ru.velrevik.labelprinter.di.module.AppModule_ProvideLanguageProviderFactory;
import ru.velrevik.labelprinter.di.module.AppModule_ProvideURLProviderFactory;
import ru.velrevik.labelprinter.di.module.DataSourceModule;
import ru.velrevik.labelprinter.di.module.DataSourceModule_ProvideDbDataSouceFactory;
import ru.velrevik.labelprinter.di.module.DataSourceModule_ProvidePrefsDataSourceFactory;
import ru.velrevik.labelprinter.di.module.NetworkModule;
import ru.velrevik.labelprinter.di.module.NetworkModule_ProvideOkHttpClientFactory;
import ru.velrevik.labelprinter.di.module.PrinterModule;
import ru.velrevik.labelprinter.di.module.PrinterModule_ProvidePrinterFactory;
import ru.velrevik.labelprinter.di.module.PrinterModule_ProvidePrinterSettingStorageFactory;
import ru.velrevik.labelprinter.di.module.RepositoryModule;
import ru.velrevik.labelprinter.di.module.RepositoryModule_ProvideRepositoryFactory;
import ru.velrevik.labelprinter.di.provider.LanguageProvider;
import ru.velrevik.labelprinter.di.provider.URLProvider;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetActualIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetAllIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetCategoriesInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetEmployeesInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetFederalIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetLocalIngredientsInteractor;
import ru.velrevik.labelprinter.domain.interactor.GetMainIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.PutIngredientInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveEmployeeInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveIngredientsInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.RemoveLocalIngredientInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateDataTryInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateEmployeeInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateIngredientInProcessInteractor;
import ru.velrevik.labelprinter.domain.interactor.UpdateLocalIngredientInteractor;
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter;
import ru.velrevik.labelprinter.presentation.admin.presenter.EmployeesManagementPresenter_MembersInjector;
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter;
import ru.velrevik.labelprinter.presentation.admin.presenter.IngredientsManagementPresenter_MembersInjector;
import ru.velrevik.labelprinter.presentation.admin.view.EmployeesManagementFragment;
import ru.velrevik.labelprinter.presentation.admin.view.IngredientsManagementFragment;
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter;
import ru.velrevik.labelprinter.presentation.main.presenter.MainPresenter_MembersInjector;
import ru.velrevik.labelprinter.presentation.main.view.MainActivity;
import ru.velrevik.labelprinter.presentation.main.view.MainActivity_MembersInjector;
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter;
import ru.velrevik.labelprinter.presentation.printingredient.presenter.PrintIngredientPresenter_MembersInjector;
import ru.velrevik.labelprinter.presentation.timerservice.TimerService;
import ru.velrevik.labelprinter.presentation.timerservice.TimerService_MembersInjector;
import ru.velrevik.labelprinter.printer.Driver;
import ru.velrevik.labelprinter.printer.PrintSettingsStorage;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept because dateTimeFormatter and the inject helpers call AppModule methods directly rather
   * than going through the provider fields.
   */
  private AppModule appModule;

  private Provider<PrintSettingsStorage> providePrinterSettingStorageProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Driver> providePrinterProvider;

  private Provider<StorageDataSource> provideDbDataSouceProvider;

  private Provider<PrefsDataSource> providePrefsDataSourceProvider;

  private Provider<LanguageProvider> provideLanguageProvider;

  private Provider<URLProvider> provideURLProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Not wrapped in DoubleCheck, so each get builds a new NetworkDataSource; here it is read only
   * by the repository factory, which is memoized, so it is built when the repository is first
   * created.
   */
  private Provider<NetworkDataSource> networkDataSourceProvider;

  private Provider<DodoRepository> provideRepositoryProvider;

  /**
   * Reachable only through Builder.build, which has already replaced every missing module except
   * AppModule with a default, so no module read in initialize is null.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each factory captures the provider references it is given at create time, so a
   * provider must be assigned before any factory that depends on it. Moving, for example, the
   * context assignment below the printer lines would hand those factories a null context provider.
   */
  private void initialize(final Builder builder) {

    // Left unwrapped, so every get calls AppModule.provideContext again instead of caching a
    // value.
    this.provideContextProvider =
        AppModule_ProvideContextFactory.create(builder.appModule);

    // DoubleCheck.provider calls the factory on the first get and returns that same instance on
    // every later get, so one settings storage serves the whole component.
    this.providePrinterSettingStorageProvider =
        DoubleCheck.provider(PrinterModule_ProvidePrinterSettingStorageFactory.create(builder
            .printerModule, provideContextProvider));

    // The driver depends on the memoized settings storage above, so the driver and any later
    // settings reader share one storage object.
    this.providePrinterProvider =
        DoubleCheck.provider(PrinterModule_ProvidePrinterFactory.create(builder.printerModule,
            provideContextProvider, providePrinterSettingStorageProvider));

    this.appModule = builder.appModule;

    this.provideDbDataSouceProvider =
        DoubleCheck.provider(DataSourceModule_ProvideDbDataSouceFactory.create(builder
            .dataSourceModule, provideContextProvider));

    this.providePrefsDataSourceProvider =
        DoubleCheck.provider(DataSourceModule_ProvidePrefsDataSourceFactory.create(builder
            .dataSourceModule, provideContextProvider));

    // The language and URL providers are unscoped: each get calls the module again, and each
    // NetworkDataSource built below receives its own lookups.
    this.provideLanguageProvider =
        AppModule_ProvideLanguageProviderFactory.create(builder.appModule, provideContextProvider);

    this.provideURLProvider =
        AppModule_ProvideURLProviderFactory.create(builder.appModule, provideContextProvider);

    // The HTTP client needs no other dependency and is memoized, so every NetworkDataSource shares
    // one client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetworkModule_ProvideOkHttpClientFactory.create(builder
            .networkModule));

    this.networkDataSourceProvider =
        NetworkDataSource_Factory.create(provideLanguageProvider, provideURLProvider,
            provideOkHttpClientProvider);

    // The repository is memoized and combines the storage, prefs and network sources; every
    // interactor built in this class wraps this single instance.
    this.provideRepositoryProvider =
        DoubleCheck.provider(RepositoryModule_ProvideRepositoryFactory.create(builder
            .repositoryModule, provideDbDataSouceProvider, providePrefsDataSourceProvider,
            networkDataSourceProvider));
  }

  @Override
  public Driver driver() {
    // Returns the same Driver on every call after the first, and it is the instance that
    // PrintIngredientPresenter also receives.
    return providePrinterProvider.get();
  }

  @Override
  public DateTimeFormatter dateTimeFormatter() {
    // Skips the provider fields and calls the module chain context, then language provider, then
    // formatter on every call. Each step goes through checkNotNull, so a null from any module
    // method throws NullPointerException with the message shown.
    return checkNotNull(appModule.provideDateTimeFormatter(checkNotNull(appModule
        .provideLanguageProvider(checkNotNull(appModule.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Sets no fields: the fragment comes back unchanged.
   */
  @Override
  public void inject(EmployeesManagementFragment fragment) {
  }

  @Override
  public void inject(EmployeesManagementPresenter presenter) {
    injectEmployeesManagementPresenter(presenter);
  }

  @Override
  public void inject(IngredientsManagementFragment fragment) {
  }

  @Override
  public void inject(IngredientsManagementPresenter presenter) {
    injectIngredientsManagementPresenter(presenter);
  }

  @Override
  public void inject(PrintIngredientPresenter presenter) {
    injectPrintIngredientPresenter(presenter);
  }

  @Override
  public void inject(MainPresenter presenter) {
    injectMainPresenter(presenter);
  }

  @Override
  public void inject(TimerService service) {
    injectTimerService(service);
  }

  /**
   * The URL provider comes from a direct module call with a fresh provideContext result rather
   * than from provideURLProvider, so each injection asks the module again.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectUrlProvider(instance, checkNotNull(appModule
        .provideURLProvider(checkNotNull(appModule.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Each interactor is a new object per injection, but all of them wrap the single memoized
   * repository. Injecting the same presenter twice swaps in new interactors over that same
   * repository.
   */
  private EmployeesManagementPresenter injectEmployeesManagementPresenter(
      EmployeesManagementPresenter instance) {
    EmployeesManagementPresenter_MembersInjector.injectGetEmployeeInteractor(instance,
        new GetEmployeesInteractor(provideRepositoryProvider.get()));
    EmployeesManagementPresenter_MembersInjector.injectUpdateEmployeeInteractor(instance,
        new UpdateEmployeeInteractor(provideRepositoryProvider.get()));
    EmployeesManagementPresenter_MembersInjector.injectRemoveEmployeeInteractor(instance,
        new RemoveEmployeeInteractor(provideRepositoryProvider.get()));
    return instance;
  }

  private IngredientsManagementPresenter injectIngredientsManagementPresenter(
      IngredientsManagementPresenter instance) {
    // Seven interactors are built here, each with its own get on the repository provider; after
    // the first creation every get returns the same repository.
    IngredientsManagementPresenter_MembersInjector.injectGetFederalIngredientsInteractor(instance,
        new GetFederalIngredientsInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectUpdateDataInteractor(instance,
        new UpdateDataInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectUpdateDataTryInteractor(instance,
        new UpdateDataTryInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectGetLocalIngredientsInteractor(instance,
        new GetLocalIngredientsInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectUpdateLocalIngredientInteractor(instance,
        new UpdateLocalIngredientInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectGetCategoriesInteractor(instance,
        new GetCategoriesInteractor(provideRepositoryProvider.get()));
    IngredientsManagementPresenter_MembersInjector.injectRemoveLocalIngredientInteractor(instance,
        new RemoveLocalIngredientInteractor(provideRepositoryProvider.get()));
    return instance;
  }

  private PrintIngredientPresenter injectPrintIngredientPresenter(
      PrintIngredientPresenter instance) {
    // Resources are obtained from the module using a context fetched just for this call, and a
    // null at either step throws NullPointerException.
    PrintIngredientPresenter_MembersInjector.injectResources(instance, checkNotNull(appModule
        .provideRes(checkNotNull(appModule.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method"));
    // This is the memoized driver, the same object that driver() returns.
    PrintIngredientPresenter_MembersInjector.injectDriver(instance, providePrinterProvider.get());
    PrintIngredientPresenter_MembersInjector.injectGetActualIngredientsInteractor(instance,
        new GetActualIngredientsInteractor(provideRepositoryProvider.get()));
    PrintIngredientPresenter_MembersInjector.injectPutIngredientInProcessInteractor(instance,
        new PutIngredientInProcessInteractor(provideRepositoryProvider.get()));
    PrintIngredientPresenter_MembersInjector.injectUpdateIngredientInProcessInteractor(instance,
        new UpdateIngredientInProcessInteractor(provideRepositoryProvider.get()));
    PrintIngredientPresenter_MembersInjector.injectGetIngredientsInProcess(instance,
        new GetActualIngredientsInProcessInteractor(provideRepositoryProvider.get()));
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {
    // UpdateDataTryInteractor and UpdateDataInteractor are also injected into
    // IngredientsManagementPresenter, but each presenter receives separate interactor objects.
    MainPresenter_MembersInjector.injectUpdateDataTryInteractor(instance,
        new UpdateDataTryInteractor(provideRepositoryProvider.get()));
    MainPresenter_MembersInjector.injectUpdateDataInteractor(instance,
        new UpdateDataInteractor(provideRepositoryProvider.get()));
    MainPresenter_MembersInjector.injectGetMainIngredientsInProcessInteractor(instance,
        new GetMainIngredientsInProcessInteractor(provideRepositoryProvider.get()));
    MainPresenter_MembersInjector.injectUpdateIngredientInProcessInteractor(instance,
        new UpdateIngredientInProcessInteractor(provideRepositoryProvider.get()));
    // TimerService receives its own RemoveIngredientsInProcessInteractor below. The two objects
    // are distinct but wrap the same repository, so removals from either act on the same data.
    MainPresenter_MembersInjector.injectRemoveIngredientInProcessInteractor(instance,
        new RemoveIngredientsInProcessInteractor(provideRepositoryProvider.get()));
    MainPresenter_MembersInjector.injectGetEmployeeInteractor(instance,
        new GetEmployeesInteractor(provideRepositoryProvider.get()));
    return instance;
  }

  private TimerService injectTimerService(TimerService instance) {
    // The service receives only these two interactors and no driver or resources.
    TimerService_MembersInjector.injectGetAllIngredientsInProcessInteractor(instance,
        new GetAllIngredientsInProcessInteractor(provideRepositoryProvider.get()));
    TimerService_MembersInjector.injectRemoveIngredientsInProcessInteractor(instance,
        new RemoveIngredientsInProcessInteractor(provideRepositoryProvider.get()));
    return instance;
  }

  /**
   * Collects module instances before the component exists. Only AppModule is required; the other
   * four fall back to instances made with their no-argument constructors in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private PrinterModule printerModule;

    private DataSourceModule dataSourceModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    /**
     * Fills defaults into the Builder's own fields, so calling build a second time reuses the
     * modules chosen the first time. Each call still returns a new component with its own memoized
     * instances.
     */
    public AppComponent build() {
      // AppModule has no default here because the context comes from it; without it build throws
      // IllegalStateException naming the module class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (printerModule == null) {
        this.printerModule = new PrinterModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException at once, so null cannot be passed to fall back to
      // a default. If a setter is called twice, the last module wins.
      this.appModule = checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Passing a module here stops build from creating the default NetworkModule, which the HTTP
      // client factory then uses.
      this.networkModule = checkNotNull(networkModule);
      return this;
    }

    public Builder dataSourceModule(DataSourceModule dataSourceModule) {
      // The module given here backs both the storage and the prefs data sources.
      this.dataSourceModule = checkNotNull(dataSourceModule);
      return this;
    }

    public Builder printerModule(PrinterModule printerModule) {
      // The module given here backs both the settings storage and the driver.
      this.printerModule = checkNotNull(printerModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // The module given here builds the shared repository, and every interactor wraps that
      // repository.
      this.repositoryModule = checkNotNull(repositoryModule);
      return this;
    }
  }
}
