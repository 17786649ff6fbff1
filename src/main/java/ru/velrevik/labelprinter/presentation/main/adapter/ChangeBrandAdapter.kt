/*
 * Shows brands in a RecyclerView, highlights the selected one and offers a delete button on
 * user-added brands. ChangeBrandDialog owns an instance and fills it through updateBrands. A row
 * tap goes to ChangeBrandListener. A delete tap first removes the row from the adapter's own list,
 * then reports to DeleteBrandListener.
 */
package ru.velrevik.labelprinter.presentation.main.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.dto.URLDto
import ru.velrevik.labelprinter.presentation.main.dialog.AddBrandDialog.Companion.NEW_BRAND

class ChangeBrandAdapter(private val changeBrandListener: ChangeBrandListener,
                         private val deleteBrandListener: DeleteBrandListener)
    : RecyclerView.Adapter<ChangeBrandAdapter.ChangeBrandViewHolder>() {
    /**
     * Adapter-owned copy of the brands; updateBrands replaces it wholesale and delete taps remove
     * from it directly.
     */
    private val brands = ArrayList<URLDto>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChangeBrandViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_change_brand, parent, false)
        return ChangeBrandViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChangeBrandViewHolder, position: Int) {
        holder.bind(brands[position], changeBrandListener)
    }

    override fun getItemCount(): Int {
        return brands.size
    }

    /**
     * Clears and refills rather than keeping the caller's list, so later changes to the passed
     * list do not reach the adapter; every row is then redrawn.
     */
    fun updateBrands(brands: List<URLDto>) {
        this.brands.clear()
        this.brands.addAll(brands)
        notifyDataSetChanged()
    }

    inner class ChangeBrandViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val tvBrandName = view.findViewById<TextView>(R.id.tvBrandName)
        private val btnDeleteBrand = view.findViewById<Button>(R.id.btnDeleteBrand)

        fun bind(brand: URLDto, listener: ChangeBrandListener) {
            // Both branches set background and text color because recycled holders keep the colors
            // of the brand they last showed.
            if (brand.isSelectedUrl) {
                view.setBackgroundColor(view.resources.getColor(R.color.orange))
                tvBrandName.setTextColor(view.resources.getColor(R.color.white))
            } else {
                view.setBackgroundColor(Color.TRANSPARENT)
                tvBrandName.setTextColor(view.resources.getColor(R.color.primary_text_light))
            }
            tvBrandName.text = brand.title
            itemView.setOnClickListener {
                listener.onChangeBrand(brand)
            }
            // Only user-added brands can be deleted
            if (brand.id.contains(NEW_BRAND)) {
                btnDeleteBrand.visibility = View.VISIBLE
                btnDeleteBrand.setOnClickListener {
                    // The row is removed and redrawn before the dialog is told, so it disappears
                    // whatever the listener does.
                    brands.remove(brand)
                    notifyDataSetChanged()
                    deleteBrandListener.onDeleteBrand(brand)
                }
            } else {
                // Hidden rather than gone, so the button keeps its layout space; this reset is
                // needed for recycled holders that last showed a user-added brand.
                btnDeleteBrand.visibility = View.INVISIBLE
            }
        }
    }
}
