/*
 * Filters level packs by star category and builds the spinner adapter of all categories. ALL
 * returns the given list itself. LESS_3_STARS and the EQUALS categories return a filtered copy,
 * using application.getStars for each pack. Any other category is logged, and the input is
 * returned unfiltered.
 */
package app.ftd;

import android.util.Log;
import android.widget.ArrayAdapter;

import com.calravik.ftdiaa1.FTDApplication;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.zallavio.AZallaVioActivity;
import com.brirelin.template.zallavio.storage.ZallaVio;

import app.zallavio.ui.IdentifiedItem;
import app.zallavio.ui.ItemRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZallaVioFilter implements ItemRegistry<AZallaVioActivity.StarsCategory, ZallaVio>
{
	public final FTDApplication application;


	public ZallaVioFilter(final FTDApplication application)
	{
		super();
		this.application = application;
	}


	@Override
	@SuppressWarnings("unchecked")
	public List<ZallaVio> filterLevelPacks(
			final IdentifiedItem category,
			final List<ZallaVio> levelPacks_)
	{
		List<ZallaVio> levelPacks;
		// The cast throws ClassCastException if the category is not a StarsCategory.
		final AZallaVioActivity.StarsCategory currentCategory = (AZallaVioActivity.StarsCategory) category;

		if (currentCategory == AZallaVioActivity.StarsCategory.ALL)
		{
			levelPacks = levelPacks_;
		}
		else if (currentCategory == AZallaVioActivity.StarsCategory.LESS_3_STARS)
		{
			// Copying first keeps the caller's list unchanged while the iterator removes entries.
			levelPacks = new ArrayList<>(levelPacks_);
			for (Iterator<ZallaVio> it = levelPacks.iterator(); it.hasNext(); )
			{
				ZallaVio zallaVio = it.next();
				// Example: packs with 0, 2 and 3 stars keep the 0- and 2-star packs.
				if (3 <= application.getStars(zallaVio))
				{
					it.remove();
				}
			}
		}
		else
		{
			// -1 marks a category that maps to no exact star count.
			int starCount = -1;
			if (currentCategory == AZallaVioActivity.StarsCategory.EQUALS_0_STARS)
			{
				starCount = 0;
			}
			else if (currentCategory == AZallaVioActivity.StarsCategory.EQUALS_1_STARS)
			{
				starCount = 1;
			}
			else if (currentCategory == AZallaVioActivity.StarsCategory.EQUALS_2_STARS)
			{
				starCount = 2;
			}
			else if (currentCategory == AZallaVioActivity.StarsCategory.EQUALS_3_STARS)
			{
				starCount = 3;
			}

			if (starCount != -1)
			{
				levelPacks = new ArrayList<>(levelPacks_);
				for (Iterator<ZallaVio> it = levelPacks.iterator(); it.hasNext(); )
				{
					ZallaVio zallaVio = it.next();
					// Example: EQUALS_2_STARS over packs with 1, 2 and 2 stars keeps the two
					// 2-star packs.
					if (starCount != application.getStars(zallaVio))
					{
						it.remove();
					}
				}
			}
			else
			{
				Log.e("ftdiaa1 log:", "while filter unknown currentCategory:" + currentCategory);
				levelPacks = levelPacks_;
			}
		}
		return levelPacks;
	}

	@Override
	public ArrayAdapter<AZallaVioActivity.StarsCategory> createCategoryAdapter()
	{
		// Uses TemplateApplication.instance as the context, so it must be set first; the spinner
		// lists StarsCategory.values() in declaration order.
		ArrayAdapter<AZallaVioActivity.StarsCategory> categoryAdapter = new ArrayAdapter<>(TemplateApplication.instance, android.R.layout.simple_spinner_item,
				AZallaVioActivity.StarsCategory.values());
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return categoryAdapter;
	}
}
