package app.ftd;

import com.google.gson.reflect.TypeToken;
import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.LevelSD;
import com.brirelin.template.zallavio.storage.ZallaVioSD;

/**
 * The subclass keeps ZallaVioSD<LevelSD> for Gson; the application argument is not kept.
 */
@SuppressWarnings("all")
public class ZallaVioSdToken extends TypeToken<ZallaVioSD<LevelSD>>
{
	public ZallaVioSdToken(final FTDApplication application)
	{
	}
}
