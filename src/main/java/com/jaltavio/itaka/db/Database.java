package com.jaltavio.itaka.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.advertising.Advertising;
import com.jaltavio.itaka.advertising.AdvertisingTable;
import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.config.ConfigParser;
import com.jaltavio.itaka.config.ConfigResponse;
import com.jaltavio.itaka.config.ConfigTable;
import com.jaltavio.itaka.config.ConfigUrls;
import com.jaltavio.itaka.copyright.Copyright;
import com.jaltavio.itaka.copyright.CopyrightTable;
import com.jaltavio.itaka.currencies.CurrenciesParser;
import com.jaltavio.itaka.currencies.CurrenciesResponse;
import com.jaltavio.itaka.currencies.Currency;
import com.jaltavio.itaka.guide.Guide;
import com.jaltavio.itaka.guide.GuideTable;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.guide.category.GuideCategoryFactory;
import com.jaltavio.itaka.guide.category.description.DescriptionTheme;
import com.jaltavio.itaka.guide.category.description.GuideTableDescription;
import com.jaltavio.itaka.guide.category.description.WebFragment;
import com.jaltavio.itaka.guide.category.dictionary.DictionaryTheme;
import com.jaltavio.itaka.guide.category.dictionary.GuideTableDictionary;
import com.jaltavio.itaka.guide.category.exchange.Exchange;
import com.jaltavio.itaka.guide.category.exchange.GuideTableExchange;
import com.jaltavio.itaka.guide.category.exchange.Price;
import com.jaltavio.itaka.guide.category.local.GuideTableLocal;
import com.jaltavio.itaka.guide.category.local.Location;
import com.jaltavio.itaka.guide.category.trips.GuideTableTrips;
import com.jaltavio.itaka.guide.category.trips.Trip;
import com.jaltavio.itaka.guide.category.weather.GuideTableWeather;
import com.jaltavio.itaka.guide.category.weather.WeatherDay;
import com.jaltavio.itaka.image.Image;
import com.jaltavio.itaka.misc.Point2D;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryFactory;
import com.jaltavio.itaka.myitaka.category.MyItakaTableCategory;
import com.jaltavio.itaka.myitaka.category.flights.Flight;
import com.jaltavio.itaka.myitaka.category.flights.MyItakaTableFlight;
import com.jaltavio.itaka.myitaka.category.hotel.HotelInfo;
import com.jaltavio.itaka.myitaka.category.hotel.MyItakaTableHotel;
import com.jaltavio.itaka.myitaka.category.participants.BookingPerson;
import com.jaltavio.itaka.myitaka.category.participants.MyItakaTableParticipants;
import com.jaltavio.itaka.myitaka.category.participants.Participant;
import com.jaltavio.itaka.myitaka.category.payment.MyItakaTablePayment;
import com.jaltavio.itaka.myitaka.category.payment.Payment;
import com.jaltavio.itaka.myitaka.category.practical.MyItakaTablePractical;
import com.jaltavio.itaka.myitaka.category.survey.Answer;
import com.jaltavio.itaka.myitaka.category.survey.MyItakaTableSurvey;
import com.jaltavio.itaka.myitaka.category.survey.Question;
import com.jaltavio.itaka.myitaka.category.survey.Scale;
import com.jaltavio.itaka.myitaka.category.survey.Survey;
import com.jaltavio.itaka.myitaka.category.telephones.MyItakaTableTelephone;
import com.jaltavio.itaka.myitaka.category.telephones.Telephone;
import com.jaltavio.itaka.push.PushTable;
import com.jaltavio.itaka.region.Region;
import com.jaltavio.itaka.region.RegionTable;
import com.jaltavio.itaka.region.RegionsParser;
import com.jaltavio.itaka.region.RegionsResponse;
import com.jaltavio.itaka.shakefind.ShakeFind;
import com.jaltavio.itaka.shakefind.ShakeFindTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * One object implements every table-access interface, so all feature code shares one connection
 * and one reference count. Every method except open() assumes the handle is open: m_SQLiteDB is
 * null before the first open() and again after the last close().
 */
public final class Database implements ConfigTable, RegionTable, GuideTable, GuideTableDescription,
		GuideTableExchange, GuideTableWeather, GuideTableDictionary, GuideTableLocal, GuideTableTrips, AdvertisingTable,
		CopyrightTable, ShakeFindTable, MyItakaTableTelephone, MyItakaTableCategory, MyItakaTableParticipants,
		MyItakaTablePayment, MyItakaTableFlight, MyItakaTablePractical, MyItakaTableHotel, MyItakaTableSurvey,
		PushTable {
	private static final String TAG = "Database";
	private static final String DATABASE_NAME = "itaka.db";
	/**
	 * Handed to DbHelper. Raising it makes SQLiteOpenHelper call onUpgrade on existing installs,
	 * and onUpgrade drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared handle used by every table method. The first open() sets it and the close() that
	 * brings the count to zero clears it.
	 */
	private SQLiteDatabase m_SQLiteDB;
	private final DbHelper m_DBHelper;
	/**
	 * Number of open() calls not yet matched by close(). The file is physically opened when the
	 * count goes from 0 to 1 and closed when it goes from 1 to 0.
	 */
	private int m_RefCount;
	/**
	 * Source of the bundled JSON and image files that are read only while a new database is being
	 * seeded.
	 */
	private AssetManager m_AssetManager;

	/**
	 * Only builds the helper. No file is opened or created until open() calls getWritableDatabase.
	 */
	public Database(final Context context) {
		m_DBHelper = new DbHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		m_AssetManager = context.getAssets();
	}

	/**
	 * Synchronized together with close() so the count and the handle always change together. Only
	 * the first caller opens the file, and that call may run DbHelper.onCreate or onUpgrade. On
	 * SQLiteException it returns null and leaves the count unchanged, so a failed open needs no
	 * close. Otherwise it returns this, which lets calls be chained. Example: three opens give a
	 * count of 3 but only one physical open.
	 */
	public synchronized Database open() {
		if (m_RefCount == 0) {
			try {
				m_SQLiteDB = m_DBHelper.getWritableDatabase();
			} catch (final SQLiteException e) {
				Log.e(TAG, e.getMessage());
				return null;
			}
		}

		++m_RefCount;
		Log.v(TAG, "opening DB (" + this + "), reference counter is " + m_RefCount);
		return this;
	}

	/**
	 * Each successful open() needs exactly one close(). The handle is closed and cleared only when
	 * the count reaches zero. Example: after two opens, the first close leaves the count at 1 and
	 * the database still usable.
	 */
	public synchronized void close() {
		if (--m_RefCount == 0) {
			m_SQLiteDB.close();
			m_SQLiteDB = null;
		}
		Log.v(TAG, "closing DB (" + this + "), reference counter is " + m_RefCount);
	}

	// ============================================================================================
	// Region

	@Override
	public Region getRegionById(final int regionId) {
		// Returns null when no Region row has this id. The id is the primary key, so at most one
		// row can match.
		Region result = null;
		final String id = String.valueOf(regionId);
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Region", null, "_id=?", new String[] { id }, null, null,
				null));

		if (cursor.moveToFirst()) {
			result = constructRegion(cursor);
		}

		cursor.close();

		return result;
	}

	/**
	 * RegionTemporary has the same columns as Region, so constructRegion serves both tables. An
	 * empty table gives an empty list, not null.
	 */
	@Override
	public List<Region> getRegions(final boolean temporaryOnes) {
		final List<Region> result = new LinkedList<>();
		final String tableName;
		if (temporaryOnes) {
			tableName = "RegionTemporary";
		} else {
			tableName = "Region";
		}
		final ItakaCursor cursor =  getCursor(m_SQLiteDB.query(tableName , null, null, null, null, null,
				null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(constructRegion(cursor));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return result;
	}

	/**
	 * Projects only _id, so the image blobs are not loaded.
	 */
	@Override
	public List<Integer> getRegionsIds(final boolean temporaryOnes) {
		final List<Integer> result = new LinkedList<>();
		final String tableName;
		if (temporaryOnes) {
			tableName = "RegionTemporary";
		} else {
			tableName = "Region";
		}
		final ItakaCursor cursor =  getCursor(m_SQLiteDB.query(tableName, new String[] { "_id" }, null, null, null, null,
				null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(cursor.getInt("_id"));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return result;
	}

	/**
	 * Marks the region as needing an update and records the newer version; addGuide clears the
	 * flag again. Anything other than exactly one updated row, such as an unknown id, is only
	 * logged and nothing is returned.
	 */
	@Override
	public void markRegion(final int id, final int newVersion) {
		final ContentValues value = new ContentValues();
		value.put("updateFlag", true);
		value.put("version", newVersion);

		final int rows = m_SQLiteDB.update("Region", value, "_id=?", new String[] { String.valueOf(id) });
		if (rows != 1) {
			Log.e(TAG, "Can't set version for regionId " + id + " to " + newVersion);
		}
	}

	/**
	 * Returns the number of deleted rows: 1 for an existing id, 0 otherwise. The Guide row that
	 * shares this id is left in place.
	 */
	@Override
	public int delRegion(final int id) {
		final int rows = m_SQLiteDB.delete("Region", "_id=" + id, null);
		Log.v(TAG, "Deleted " + rows + " regions with ID = " + id);
		return rows;
	}

	/**
	 * Writes into Region or RegionTemporary. updateFlag is left out, so the new row stores NULL
	 * there. name and dataUrl are NOT NULL and _id is the primary key, so a null name or url, or
	 * an id already in the table, makes insert return -1 and this method return false.
	 */
	public boolean addRegion(final Region r, final boolean temporary) {
		Log.v(TAG,
				"Inserting" + (temporary ? " temporary " : " ") + "region "
						+ r.getName());

		final String tableName;
		if (temporary) {
			tableName = "RegionTemporary";
		} else {
			tableName = "Region";
		}

		final ContentValues values = new ContentValues();
		values.put("_id", r.getId());
		values.put("name", r.getName());
		values.put("image", r.getImage());
		values.put("version", r.getVersion());
		values.put("dataUrl", r.getRestUrl());
		values.put("guideId", r.getGuideId());

		return doInsert(tableName, values) != -1L;
	}

	/**
	 * The where clause "1" matches every row, so the chosen table is emptied and the count of
	 * deleted rows is logged.
	 */
	@Override
	public void delRegions(final boolean temporaryOnes) {
		final String tableName;
		if (temporaryOnes) {
			tableName = "RegionTemporary";
		} else {
			tableName = "Region";
		}
		final int rows = m_SQLiteDB.delete(tableName, "1", null);
		Log.v(TAG,
				"Deleted " + rows + (temporaryOnes ? " temporary " : "") + " Regions");
	}

	/**
	 * Reads only the current row. Callers position the cursor and advance it.
	 */
	private Region constructRegion(final ItakaCursor cursor) {
		return new Region(cursor.getInt("_id"),
				cursor.getInt("version"),
				cursor.getBool("updateFlag"),
				cursor.getString("name"),
				cursor.getBlob("image"),
				cursor.getString("dataUrl"),
				cursor.getInt("guideId"));
	}

	/**
	 * Writes through the db passed in by onCreate, because m_SQLiteDB is not assigned until
	 * getWritableDatabase returns. If parsing fails, nothing is inserted and only an error is
	 * logged.
	 */
	private void insertDefaultRegions(final SQLiteDatabase db) {
		Log.v(TAG, "Inserting default Regions");

		final String json = readJSON("regions/default.txt");
		final RegionsResponse regions = new RegionsResponse();
		final RegionsParser parser = new RegionsParser();
		final JSONObject dataRoot = ParserBase.parseCommon(json, regions);

		if (parser.parse(dataRoot, regions)) {
			for (int i = 0; i < regions.getRegionCount(); ++i) {
				final Region r = regions.getRegion(i);
				final byte[] binaries = readBinaries(r.getImageUrl());

				// readBinaries returns null on any IOException, and such a region gets no row at
				// all. The seeded list can therefore be shorter than the parsed one.
				if (binaries != null) {
					Log.v(TAG, "Found default image (" + r.getImageUrl() + ")");

					r.setImage(binaries);

					final ContentValues value = new ContentValues();
					value.put("_id", r.getId());
					value.put("name", r.getName());
					value.put("image", r.getImage());
					value.put("version", r.getVersion());
					value.put("dataUrl", r.getRestUrl());
					value.put("guideId", r.getGuideId());

					final long id = db.insert("Region", null, value);
					Log.v(TAG, "Inserted region with ID = " + id);
				}
			}
		} else {
			Log.e(TAG, "Error while parsing default regions");
		}
	}

	// ============================================================================================
	// Guide

	@Override
	public List<Integer> getGuideIds() {
		// Guide ids equal region ids, so this lists the regions that currently have a stored
		// guide.
		final List<Integer> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Guide", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(cursor.getInt("_id"));

				cursor.moveToNext();
			}
		}

		cursor.close();

		return result;
	}

	/**
	 * Finds categories by scanning the Guide row's column names. Any column containing "_id" after
	 * position 0 is a link, and the text before "_id" names the linked table. Example:
	 * "Weather_id" gives indexOf 7 and the table "Weather", while the key column "_id" (index 0)
	 * is skipped. Each linked row supplies the factory key from "key" and the display name from
	 * "name". The result is then sorted by the categories' natural order.
	 */
	@Override
	@SuppressWarnings("static")
	public List<GuideCategory> getGuideCategories(final int regionId) {
		final List<GuideCategory> result = new LinkedList<>();
		final Cursor cursor = m_SQLiteDB.query("Guide", null, "_id=?", new String[] { String.valueOf(regionId) }, null,
				null, null);

		if (cursor.moveToFirst()) {
			final GuideCategoryFactory factory = new GuideCategoryFactory();
			final String[] guideColumnNames = cursor.getColumnNames();
			for (int columnIndex = 0; columnIndex < guideColumnNames.length; ++columnIndex) {
				final String columnName = guideColumnNames[columnIndex];
				final int postfixPosition = columnName.indexOf("_id");
				if (postfixPosition > 0) {
					final int categoryId = cursor.getInt(columnIndex);
					final String tableName = columnName.substring(0, postfixPosition);

					final Cursor c = m_SQLiteDB.query(tableName, null, "_id=?",
							new String[] { String.valueOf(categoryId) }, null, null, null);
					// A link that points to no row adds no category.
					if (c.moveToFirst()) {
						final int nameIndex = c.getColumnIndex("name");
						final int nameInternalIndex = c.getColumnIndex("key");

						// A table missing either column is logged and skipped. The child cursor is
						// closed before continue so it is not left open.
						if ((nameIndex < 0) || (nameInternalIndex < 0)) {
							Log.e(TAG, "Table " + tableName + " has missing column(s)");
							c.close();
							continue;
						}

						final GuideCategory category = factory.getCategory(c.getString(nameInternalIndex));
						category.setName(c.getString(nameIndex));

						result.add(category);
					}
					c.close();
				}
			}
		} else {
			Log.v(TAG, "Found no categories for regionId: " + regionId);
		}
		cursor.close();

		Collections.sort(result);

		return result;
	}

	/**
	 * Creates the guide under the region's own id, with every category link NULL; updateGuideIdOf
	 * fills the links later. It then links the Region row to the guide, clears the update flag set
	 * by markRegion, and stores the new version. The returned value is the region id, which is
	 * also the guide's key; the insert's own row id is not used.
	 */
	@Override
	public long addGuide(final int associatedRegionId, final String name, final String introduction,
			final String defaultCurrency, final String shakeUrl, final int version, final byte[] image,
			final boolean visible) {
		Log.v(TAG, "Adding Guide " + associatedRegionId
				+ ", version: " + version);

		final ContentValues value = new ContentValues();
		value.put("_id", associatedRegionId);
		value.put("name", name);
		value.put("introduction", introduction);
		value.put("defaultCurrency", defaultCurrency);
		value.put("version", version);
		value.put("visible", visible);
		value.put("image", image);
		value.put("shakeUrl", shakeUrl);
		value.putNull("shakeTimestamp");

		// Put empty columns
		value.putNull("Description_id");
		value.putNull("Exchange_id");
		value.putNull("Weather_id");
		value.putNull("Dictionary_id");
		value.putNull("Local_id");
		value.putNull("Trips_id");

		doInsert("Guide", value);

		final ContentValues regionValue = new ContentValues();
		regionValue.put("guideId", associatedRegionId);
		regionValue.put("updateFlag", false);
		regionValue.put("version", version);

		final int rows = m_SQLiteDB.update("Region", regionValue, "_id=?",
				new String[] { String.valueOf(associatedRegionId) });
		if (rows != 1) {
			Log.w(TAG, "Cannot update Region <-> Guide relation, rows: " + rows
					+ ", GuideId: "
					+ associatedRegionId);
		}

		return associatedRegionId;
	}

	/**
	 * Returns true only if exactly one Guide row was deleted and its Region row was then reset to
	 * Region.INVALID. The category rows the guide linked to are not removed here.
	 */
	@Override
	public boolean delGuide(final int regionId) {
		boolean result = false;
		Log.v(TAG, "Deleting Guide with ID: " + regionId);
		final int rows = m_SQLiteDB.delete("Guide", "_id=" + regionId, null);

		if (rows != 1) {
			Log.e(TAG, "Can't delete Guide with ID: " + regionId);
		} else {
			final ContentValues value = new ContentValues();
			value.put("guideId", Region.INVALID);
			if (m_SQLiteDB.update("Region", value, "_id=?", new String[] { String.valueOf(regionId) }) != 1) {
				Log.w(TAG, "Cannot update Region <-> Guide relation, GuideId: "
						+ regionId);
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns null when no guide is stored for the region.
	 */
	@Override
	public Guide getGuide(final int regionId) {
		Guide result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Guide", null, "_id=?",
				new String[] { String.valueOf(regionId) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = new Guide(cursor.getInt("_id"),
					cursor.getString("name"),
					cursor.getString("introduction"),
					cursor.getString("defaultCurrency"),
					cursor.getString("shakeUrl"),
					cursor.getString("shakeTimestamp"),
					cursor.getInt("version"),
					cursor.getBlob("image"),
					cursor.getBool("visible"));
		}
		cursor.close();

		return result;
	}

	/**
	 * guideColumnName must be one of the Guide link columns, such as "Trips_id". The return value
	 * is the number of Guide rows updated: 0 when the guide is missing, otherwise 1 because _id is
	 * the key.
	 */
	@Override
	public int updateGuideIdOf(final long guideIdToBeUpdated, final String guideColumnName, final long id) {
		final ContentValues value = new ContentValues();
		value.put(guideColumnName, id);

		return m_SQLiteDB.update("Guide", value, "_id=?", new String[] { String.valueOf(guideIdToBeUpdated) });
	}

	/**
	 * Returns -1 only when the Guide row is missing. An existing row returns whatever getInt reads
	 * from the link column.
	 */
	@Override
	public int getGuideIdOf(final String guideColumnName, final int guideId) {
		int result = -1;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Guide", new String[] { guideColumnName }, "_id=?",
				new String[] { String.valueOf(guideId) }, null, null, null));
		if (cursor.moveToFirst()) {
			result = cursor.getInt(guideColumnName);
		}
		cursor.close();

		return result;
	}

	// ============================================================================================
	// Description

	@Override
	public long addDescription(final String name, final String nameInternal) {
		// Returns the new row's AUTOINCREMENT _id, or -1. A Guide link column must hold this id
		// for getGuideCategories to find the category.
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);

		return doInsert("Description", values);
	}

	@Override
	public DescriptionTheme getDescriptionTheme(final int themeId) {
		// Looks up a theme by its own _id and, through the private overload, also loads its
		// fragments or photos. Returns null if the theme is absent.
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("DescriptionTheme", null, "_id=?",
				new String[] { String.valueOf(themeId) }, null, null, null));
		final DescriptionTheme result;

		if (cursor.moveToFirst()) {
			result = getDescriptionTheme(cursor);
		} else {
			result = null;
		}

		cursor.close();

		return result;
	}

	/**
	 * Here "id" is the parent Description's _id, so this returns every theme of one description,
	 * each with its children loaded. One extra child query runs per theme.
	 */
	@Override
	public List<DescriptionTheme> getDescriptionThemes(final int descriptionId) {
		final List<DescriptionTheme> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("DescriptionTheme", null, "id=?",
				new String[] { String.valueOf(descriptionId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(getDescriptionTheme(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Builds the theme from the current row, then fills it from a child table chosen by type. Text
	 * reads DescriptionFragment rows and Image reads DescriptionImage rows, both keyed by the
	 * theme _id stored in their "id" column. Any other type is logged and returned without
	 * children. The caller's cursor position is not moved.
	 */
	private DescriptionTheme getDescriptionTheme(final ItakaCursor cursor) {
		final DescriptionTheme theme = new DescriptionTheme(cursor.getBlob("icon"),
				cursor.getBlob("iconTitle"),
				cursor.getInt("type"),
				cursor.getInt("_id"),
				cursor.getString("name"),
				cursor.getString("copyrightKey"));

		Log.v(TAG, "Got theme " + theme.getName() + ", type: " + theme.getType() + ", id: "
				+ theme.getId());
		// Stays null in the default branch, which is why it is checked before closing.
		ItakaCursor c = null;

		switch (theme.getType()) {
		case DescriptionTheme.Text: // web fragments
			c = getCursor(m_SQLiteDB.query("DescriptionFragment", null, "id=?",
					new String[] { String.valueOf(theme.getId()) }, null, null, null));
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					theme.addFragment(c.getString("title"), c.getString("html"));
					c.moveToNext();
				}
			}
			break;

		case DescriptionTheme.Image: // photos
			c = getCursor(m_SQLiteDB.query("DescriptionImage", null, "id=?",
					new String[] { String.valueOf(theme.getId()) }, null, null, null));
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					final byte[] binaries = c.getBlob("image");
					final String copyright = c.getString("copyright");
					theme.addPhoto(new Image(copyright, binaries));
					c.moveToNext();
				}
			}
			break;

		default:
			Log.w(TAG, "Unknown description theme type: " + theme.getType());
			break;
		}

		if (c != null) {
			c.close();
		}

		return theme;
	}

	/**
	 * Inserts the theme row with type Image, then one DescriptionImage row per photo, keyed by the
	 * new theme id. If the theme insert returns -1, no photos are written and -1 is returned. The
	 * steps run without a transaction of their own.
	 */
	@Override
	public long addDescriptionThemeWithPhotos(final long descriptionId, final String name, final String copyrightKey,
			final List<Image> photos, final byte[] iconSide, final byte[] iconTitle) {
		final long themeId = addDescriptionTheme(descriptionId, name, copyrightKey,
				DescriptionTheme.Image, iconSide, iconTitle);
		if (themeId > -1L) {
			for (final Image photo : photos) {
				Log.v(TAG, "Inserting theme photo");
				final ContentValues values = new ContentValues();
				values.put("id", themeId);
				values.put("image", photo.getBuffer().get());
				values.put("copyright", photo.getCopyrightKey());
				doInsert("DescriptionImage", values);
			}
			return themeId;
		} else {
			// Insert failed
			Log.e(TAG, "Inserting theme with photos has failed");
			return themeId;
		}
	}

	/**
	 * Same flow as the photo variant but with type Text and DescriptionFragment rows holding a
	 * title and HTML. Fragments are inserted in list order.
	 */
	@Override
	public long addDescriptionThemeWithTexts(final long descriptionId, final String name, final String copyrightKey,
			final List<WebFragment> fragments, final byte[] iconSide, final byte[] iconTitle) {
		final long themeId = addDescriptionTheme(descriptionId, name, copyrightKey,
				DescriptionTheme.Text, iconSide, iconTitle);
		if (themeId > -1L) {
			for (final WebFragment fragment : fragments) {
				Log.v(TAG, "Inserting theme fragment '" + fragment.getTitle() + "'");
				final ContentValues values = new ContentValues();
				values.put("id", themeId);
				values.put("title", fragment.getTitle());
				values.put("html", fragment.getHtml());
				doInsert("DescriptionFragment", values);
			}
			return themeId;
		} else {
			// Insert failed
			Log.e(TAG, "Inserting theme with texts has failed");
			return themeId;
		}
	}

	/**
	 * Shared by both public variants. "id" links to Description._id, and the returned
	 * AUTOINCREMENT _id is the value the child rows reference.
	 */
	private long addDescriptionTheme(final long descriptionId, final String name, final String copyrightKey,
			final int type, final byte[] iconSide, final byte[] iconTitle) {
		Log.v(TAG, "Inserting theme '" + name + "'");
		final ContentValues values = new ContentValues();
		values.put("id", descriptionId);
		values.put("name", name);
		values.put("type", type);
		values.put("icon", iconSide);
		values.put("iconTitle", iconTitle);
		values.put("copyrightKey", copyrightKey);

		return doInsert("DescriptionTheme", values);
	}

	// ============================================================================================
	// Dictionary

	@Override
	public long addDictionary(final String name, final String nameInternal) {
		// Returns the new Dictionary _id, or -1. DictionaryTheme rows store this value in their
		// _id column.
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);

		return doInsert("Dictionary", values);
	}

	/**
	 * Unlike the other child tables, DictionaryTheme uses _id for the parent dictionary and "id"
	 * as its own AUTOINCREMENT key. The returned row id is therefore the theme's "id".
	 * serializedPairs is stored unchanged in "content".
	 */
	@Override
	public long addDictionaryTheme(final long parentDictionaryId, final String name,
			final String serializedPairs, final byte[] sideIcon, final byte[] titleIcon) {
		Log.v(TAG, "Inserting theme '" + name + "'");

		final ContentValues values = new ContentValues();
		values.put("_id", parentDictionaryId);
		values.put("name", name);
		values.put("icon", sideIcon);
		values.put("iconTitle", titleIcon);
		values.put("content", serializedPairs);

		return doInsert("DictionaryTheme", values);
	}

	/**
	 * Filters on _id, the parent dictionary, and passes each theme's own "id" to the constructor.
	 */
	@Override
	public List<DictionaryTheme> getDictionaryThemes(final int dictionaryId) {
		final List<DictionaryTheme> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("DictionaryTheme", null, "_id=?",
				new String[] { String.valueOf(dictionaryId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				final DictionaryTheme theme = new DictionaryTheme(cursor.getBlob("icon"),
						cursor.getBlob("iconTitle"), cursor.getInt("id"), cursor.getString("name"),
						cursor.getString("content"));
				result.add(theme);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Filters on "id", the theme's own key, so at most one row matches. Returns null when none
	 * does.
	 */
	@Override
	public DictionaryTheme getDictionaryTheme(final int id) {
		DictionaryTheme result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("DictionaryTheme", null, "id=?",
				new String[] { String.valueOf(id) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = new DictionaryTheme(cursor.getBlob("icon"),
					cursor.getBlob("iconTitle"),
					cursor.getInt("id"),
					cursor.getString("name"),
					cursor.getString("content"));
		}
		cursor.close();

		return result;
	}

	// ============================================================================================
	// WEATHER

	public long addWeather(final String name, final String nameInternal, final String dataUrl,
			final String firstDayDate) {
		// Stores the date of the first forecast day, from which getWeatherDays works out each
		// day's date. Returns the AUTOINCREMENT _id, or -1.
		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);
		values.put("date", firstDayDate);
		values.put("dataUrl", dataUrl);

		return doInsert("Weather", values);
	}

	/**
	 * Removes only the Weather row. The WeatherDay rows that reference it stay in place.
	 */
	@Override
	public void delWeather(final int id) {
		final int rows = m_SQLiteDB.delete("Weather", "_id=" + id, null);
		Log.v(TAG, "Deleted " + rows + " rows of weather ID: " + id);
	}

	/**
	 * Rows carry no day number. Their position among the rows of the same weatherId decides their
	 * date when read back, so days are expected to be inserted from first to last.
	 */
	@Override
	public long addWeatherDay(final long weatherId, final int icon, final int temperature, final int temperatureMax,
			final String sunriseTime, final String sunsetTime) {
		Log.v(TAG, "Inserting weather day, temp = " + temperature
				+ ", max = " + temperatureMax);

		final ContentValues values = new ContentValues();
		values.put("id", weatherId);
		values.put("icon", icon);
		values.put("temp", temperature);
		values.put("temp_max", temperatureMax);
		values.put("sunrise", sunriseTime);
		values.put("sunset", sunsetTime);

		return doInsert("WeatherDay", values);
	}

	/**
	 * Returns null, not an empty list, when the Weather row is missing. Otherwise day and month
	 * names come from string-array resources. Each WeatherDay row gets an index counting from 0,
	 * in the order the query returns rows (no ORDER BY is given). Example: the third row is passed
	 * index 2 together with the stored first date.
	 */
	public List<WeatherDay> getWeatherDays(final int weatherId, final Context context) {
		final String firstDate = getWeatherDaysFirstDate(weatherId);
		final List<WeatherDay> result;

		if (firstDate == null) {
			Log.e(TAG, "Found no weatherId: " + weatherId);
			result = null;
		} else {
			final String[] dayNames = context.getResources().getStringArray(R.array.days_of_week);
			final String[] monthNames = context.getResources().getStringArray(R.array.months_of_year);
			result = new LinkedList<>();
			final ItakaCursor cursor = getCursor(m_SQLiteDB.query("WeatherDay", null, "id=?",
				new String[] { String.valueOf(weatherId) }, null, null, null));

			if (cursor.moveToFirst()) {
				int dayIndex = 0;
				while (!cursor.isAfterLast()) {
					final WeatherDay day = new WeatherDay(cursor.getShort("temp"), cursor.getShort("temp_max"),
							cursor.getInt("icon"), cursor.getString("sunrise"), cursor.getString("sunset"));
					day.setDate(firstDate, dayIndex++, dayNames, monthNames);
					result.add(day);
					cursor.moveToNext();
				}
			}

			cursor.close();
		}

		return result;
	}

	/**
	 * Returns the "date" column of the Weather row, or null if there is no such row.
	 */
	public String getWeatherDaysFirstDate(final int weatherId) {
		String result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Weather", null, "_id=?",
				new String[] { String.valueOf(weatherId) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = cursor.getString("date");
		}

		cursor.close();

		return result;
	}

	/**
	 * Returns null when the weather id is unknown.
	 */
	@Override
	public String getWeatherUpdateUrl(final int weatherId) {
		String result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Weather", null, "_id=?",
				new String[] { String.valueOf(weatherId) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = cursor.getString("dataUrl");
		}

		cursor.close();

		return result;
	}

	// ============================================================================================
	// Exchange (currency)

	public long addExchange(final String name, final String nameInternal, final String updateUrl,
			final String serializedShortNames) {
		// shortNames holds the serialized currency codes. getExchange has Exchange split them and
		// then looks up each code in Currency.
		Log.v(TAG, "Inserting exchange: " + serializedShortNames);

		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);
		values.put("dataUrl", updateUrl);
		values.put("shortNames", serializedShortNames);

		return doInsert("Exchange", values);
	}

	/**
	 * Assembles the exchange from four tables: its own row, one Currency row per short name, the
	 * single CurrencyTimestamp row, and its Price rows. A short name with no Currency row is
	 * skipped, so the currency list can be shorter than the name list. Returns null if the
	 * exchange id is unknown.
	 */
	public Exchange getExchange(final int exchangeId) {
		Exchange result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Exchange", null, "_id=?",
				new String[] { String.valueOf(exchangeId) }, null, null, null));
		if (cursor.moveToFirst()) {
			result = new Exchange(cursor.getInt("_id"),
					cursor.getString("name"),
					cursor.getString("dataUrl"),
					cursor.getString("shortNames"));

			final List<Currency> currencies = new LinkedList<>();
			for (final String shortName : result.getShortNames()) {
				final ItakaCursor c = getCursor(m_SQLiteDB.query("Currency", null, "shortName=?",
						new String[] { shortName }, null, null, null));
				if (c.moveToFirst()) {
					final Currency currency = new Currency(c.getString("name"),
							c.getString("shortName"),
							c.getFloat("rate"),
							c.getBlob("image"));
					currencies.add(currency);
				}
				c.close();
			}
			result.addCurrencies(currencies);

			// The timestamp is shared by all currencies rather than stored per exchange; the first
			// row is read.
			ItakaCursor c = getCursor(m_SQLiteDB.query("CurrencyTimestamp", null, null, null, null, null, null));
			if (c.moveToFirst()) {
				result.setTimestamp(c.getString("timestamp"));
			}
			c.close();

			result.addPrices(getPrices(exchangeId));
		}
		cursor.close();

		return result;
	}

	/**
	 * Replaces the whole Currency table inside one transaction: delete everything, insert each
	 * currency, then rewrite the timestamp. The loop stops at the first failed insert and the
	 * transaction is not marked successful. endTransaction then also rolls back the delete, so the
	 * old currencies and timestamp remain.
	 */
	@Override
	public boolean addCurrencies(final List<Currency> currencies, final String timestamp) {
		boolean success = true;

		beginTransaction();
		delCurrencies();

		for (final Currency c : currencies) {
			Log.v(TAG, "Inserting currency " + c.getShortName() + " (" + c.getName() + "}, imageSize = "
					+ c.getImage().length);

			final ContentValues values = new ContentValues();
			values.put("name", c.getName());
			values.put("rate", c.getRate());
			values.put("shortName", c.getShortName());
			values.put("image", c.getImage());

			if (doInsert("Currency", values) == -1L) {
				Log.e(TAG, "Insertion failed");
				success = false;
				break;
			}
		}

		// Runs even after a failed insert; in that case the rollback undoes it.
		updateCurrencyTimestamp(timestamp);

		if (success) {
			setTransactionSuccessful();
		}

		endTransaction();

		return success;
	}

	/**
	 * Changes only the rate of currencies that already exist, matched by shortName. A code with no
	 * row updates nothing. The transaction is always committed and true is returned.
	 */
	@Override
	public boolean updateCurrencies(final List<Currency> currencies, final String timestamp) {
		boolean success = true;
		beginTransaction();

		for (final Currency c : currencies) {
			Log.v(TAG, "Updating currency " + c.getShortName());

			final ContentValues values = new ContentValues();
			values.put("rate", c.getRate());

			m_SQLiteDB.update("Currency", values, "shortName=?", new String[] { c.getShortName() });
		}

		updateCurrencyTimestamp(timestamp);

		setTransactionSuccessful();
		endTransaction();
		return success;
	}

	/**
	 * Keeps CurrencyTimestamp at one row by deleting all rows before inserting. Both callers run
	 * it inside their own transaction.
	 */
	private void updateCurrencyTimestamp(final String timestamp) {
		m_SQLiteDB.delete("CurrencyTimestamp", "1", null);

		final ContentValues values = new ContentValues();
		values.put("timestamp", timestamp);

		doInsert("CurrencyTimestamp", values);
	}

	/**
	 * Called only from addCurrencies, inside its transaction, so the deletion is undone if that
	 * batch fails.
	 */
	private int delCurrencies() {
		final int rows = m_SQLiteDB.delete("Currency", "1", null);
		Log.v(TAG, "Deleted " + rows + " rows in table Currency");
		return rows;
	}

	/**
	 * _id holds the parent Exchange id and is not unique; many prices share it.
	 */
	public long addPrice(final long exchangeId, final String name, final String price, final byte[] binaries) {
		Log.v(TAG, "Inserting price '" + name + "', imageSize = " + binaries.length);

		final ContentValues values = new ContentValues();
		values.put("_id", exchangeId);
		values.put("name", name);
		values.put("price", price);
		values.put("image", binaries);

		return doInsert("Price", values);
	}

	/**
	 * Returns an empty list when the exchange has no prices.
	 */
	public List<Price> getPrices(final int exchangeId) {
		final List<Price> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Price", null, "_id=?",
				new String[] { String.valueOf(exchangeId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				final Price p = new Price(cursor.getString("name"), cursor.getString("price"), cursor.getBlob("image"));
				result.add(p);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * COUNT(*) returns one row even when nothing matches, so the result is 0 for an unknown
	 * exchange.
	 */
	public int getPricesCount(final int exchangeId) {
		int result = 0;

		final Cursor counter = m_SQLiteDB.rawQuery("SELECT COUNT(*) FROM Price WHERE _id=" + exchangeId, null);

		if (counter.moveToFirst()) {
			result = counter.getInt(0);
		}

		counter.close();

		Log.v(TAG, "Counted " + result + " Prices");

		return result;
	}

	/**
	 * Seeds Currency and CurrencyTimestamp during onCreate through the db argument. A currency
	 * whose bundled image cannot be read is skipped. The timestamp is inserted whenever parsing
	 * succeeds, even if every image was missing.
	 */
	private void insertDefaultCurrencies(final SQLiteDatabase db) {
		Log.v(TAG, "Inserting default Currencies");

		final String json = readJSON("currencies/default.txt");
		final CurrenciesResponse response = new CurrenciesResponse();
		final CurrenciesParser parser = new CurrenciesParser();
		final JSONObject dataRoot = ParserBase.parseCommon(json, response);

		if (parser.parse(dataRoot, response)) {

			final List<Currency> currencies = response.getCurrencies();
			for (final Currency c : currencies) {
				final byte[] binaries = readBinaries(c.getImageUrl());

				if (binaries != null) {
					Log.v(TAG, "Found default image (" + c.getImageUrl() + ")");

					final ContentValues value = new ContentValues();
					value.put("name", c.getName());
					value.put("rate", c.getRate());
					value.put("shortName", c.getShortName());
					value.put("image", binaries);

					final long id = db.insert("Currency", null, value);
					Log.v(TAG, "Inserted currency with ID = " + id);
				}
			}

			final ContentValues value = new ContentValues();
			value.put("timestamp", response.getTimestamp());
			db.insert("CurrencyTimestamp", null, value);
		} else {
			Log.e(TAG, "Error while parsing default currencies");
		}
	}

	// ================================
	// Local

	public long addLocal(final String name, final String nameInternal, final byte[] mapBinaries) {
		// The map image is stored as a blob on the Local row. getLocalMap reads it back by the
		// returned _id.
		Log.v(TAG, "Inserting local info");

		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);
		values.put("map", mapBinaries);

		return doInsert("Local", values);
	}

	/**
	 * Returns null, with an error log, when the id is unknown.
	 */
	@Override
	public byte[] getLocalMap(final int localId) {
		byte[] result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Local", null, "_id=?",
				new String[] { String.valueOf(localId) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = cursor.getBlob("map");
		} else {
			Log.e(TAG, "Can't get map for localId = " + localId);
		}

		cursor.close();

		return result;
	}

	/**
	 * Stores one location under localId in the "id" column. Its GPS position is kept, and the two
	 * Point2D map corners are flattened into four integer columns.
	 */
	public long addLocalLocation(final long localId, final Location l) {
		Log.v(TAG, "Inserting location '" + l.getName() + "'");

		final ContentValues values = new ContentValues();
		values.put("id", localId);
		values.put("name", l.getName());
		values.put("is_default", l.isDefault());
		values.put("gps_lat", l.getLAT());
		values.put("gps_lon", l.getLON());
		values.put("mapTopLeftX", l.getTL().getX());
		values.put("mapTopLeftY", l.getTL().getY());
		values.put("mapBottomRightX", l.getBR().getX());
		values.put("mapBottomRightY", l.getBR().getY());
		values.put("htmlContent", l.getContent());

		return doInsert("Location", values);
	}

	/**
	 * Loads every location of the map, including those without HTML content, and lets
	 * Location.getDefault choose among them.
	 */
	@Override
	public Location getLocationDefault(final int localId) {
		final List<Location> locations = getLocations(localId, true);
		return Location.getDefault(locations);
	}

	/**
	 * Keeps a location if its HTML content is non-empty or withPlaces is true. Example: with
	 * withPlaces false, a row whose htmlContent is "" is skipped while any row with text is
	 * returned; with true, both are returned. The cursor is advanced in both branches, so the loop
	 * always reaches the end.
	 */
	@Override
	public List<Location> getLocations(final int localId, final boolean withPlaces) {
		final List<Location> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Location", null, "id=?",
				new String[] { String.valueOf(localId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				// The map rectangle is rebuilt from the four corner columns written by
				// addLocalLocation.
				final Location l = new Location(cursor.getString("name"),
						cursor.getBool("is_default"),
						cursor.getFloat("gps_lat"),
						cursor.getFloat("gps_lon"),
						new Point2D(cursor.getInt("mapTopLeftX"), cursor.getInt("mapTopLeftY")),
						new Point2D(cursor.getInt("mapBottomRightX"), cursor.getInt("mapBottomRightY")),
						cursor.getString("htmlContent"));

				final String content = l.getContent();
				if ((content.length() >= 1)
						|| withPlaces) {
					result.add(l);
					cursor.moveToNext();
				} else {
					cursor.moveToNext();
					continue;
				}
			}
		}
		cursor.close();

		return result;
	}

	// ================================
	// Trips

	public long addTrips(final String name, final String nameInternal) {
		// Returns the AUTOINCREMENT Trips _id, which addTrip and getTrips use as the parent key.
		Log.v(TAG, "Inserting trips " + name);

		final ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("key", nameInternal);

		return doInsert("Trips", values);
	}

	/**
	 * Trip._id holds the parent Trips id, so several trips share it.
	 */
	public long addTrip(final long tripsId, final String name, final String content) {
		Log.v(TAG, "Inserting trip " + name);

		final ContentValues values = new ContentValues();
		values.put("_id", tripsId);
		values.put("name", name);
		values.put("content", content);

		return doInsert("Trip", values);
	}

	/**
	 * Returns an empty list when no trip belongs to this Trips id.
	 */
	@Override
	public List<Trip> getTrips(final int tripsId) {
		final List<Trip> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Trip", null, "_id=?",
				new String[] { String.valueOf(tripsId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(new Trip(cursor.getString("name"), cursor.getString("content")));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	// ================================
	// Advertising

	public long addAdvertising(final String url, final String header, final String text, final byte[] binaries) {
		// The argument order differs from the columns: text goes into "description". Returns the
		// row id, or -1.
		Log.v(TAG, "Inserting Advertising: " + text);

		final ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("description", text);
		values.put("header", header);
		values.put("image", binaries);

		return doInsert("Advertising", values);
	}

	/**
	 * Writes to the given database, or to m_SQLiteDB when it is null. insertDefaultConfig passes
	 * the onCreate database because m_SQLiteDB is not set yet at that point.
	 */
	private long addAdvertising(final Advertising adv, final SQLiteDatabase database) {
		final SQLiteDatabase db = database != null ? database : m_SQLiteDB;

		final ContentValues values = new ContentValues();
		values.put("url", adv.getUrl());
		values.put("description", adv.getDescription());
		values.put("header", adv.getHeader());
		values.put("image", adv.getImage());

		final long id = db.insert("Advertising", null, values);
		Log.v(TAG, "inserted Advertising with ID = " + id);

		return id;
	}

	/**
	 * Empties the table and returns how many rows were removed.
	 */
	public int delAdvertising() {
		final int rows = m_SQLiteDB.delete("Advertising", "1", null);
		Log.v(TAG, "Deleted " + rows + " rows in table Advertising");

		return rows;
	}

	/**
	 * Uses only the first row and returns null when the table is empty. The fourth constructor
	 * argument is passed as null.
	 */
	public Advertising getAdvertising() {
		Advertising result = null;

		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Advertising", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = new Advertising(cursor.getString("url"),
					cursor.getString("header"),
					cursor.getString("description"),
					null,
					cursor.getBlob("image"));
		}

		cursor.close();

		return result;
	}

	// ================================
	// Copyright

	public long addCopyright(final String key, final String html, final String url) {
		// key is the table's primary key, so a second insert with the same key fails and returns
		// -1.
		Log.v(TAG, "Inserting Copyright: " + key);

		final ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("html", html);
		values.put("url", url);

		return doInsert("Copyright", values);
	}

	/**
	 * Same fallback as the private addAdvertising: a null database means m_SQLiteDB.
	 */
	private long addCopyright(final Copyright c, final SQLiteDatabase database) {
		final SQLiteDatabase db = database != null ? database : m_SQLiteDB;

		final ContentValues values = new ContentValues();
		values.put("key", c.getKey());
		values.put("html", c.getText());
		values.put("url", c.getUrl());

		final long id = db.insert("Copyright", null, values);
		Log.v(TAG, "inserted Copyright '" + c.getKey() + "' with ID = " + id);

		return id;
	}

	/**
	 * A null name returns null without running a query.
	 */
	@Override
	public Copyright getCopyright(final String name) {
		Copyright result = null;

		if (name != null) {
			final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Copyright", null, "key=?",
					new String[] { name }, null, null, null));

			if (cursor.moveToFirst()) {
				result = new Copyright(cursor.getString("key"), cursor.getString("html"), cursor.getString("url"));
			}

			cursor.close();
		}
		return result;
	}

	/**
	 * Returns true if at least one row was deleted, and false for a null or unknown key.
	 */
	@Override
	public boolean delCopyright(final String key) {
		boolean result;

		if (key == null) {
			result = false;
		} else {
			Log.v(TAG, "Deleting copyright: " + key);

			final int affectedRows = m_SQLiteDB.delete("Copyright", "key=?", new String[] { key });

			result = affectedRows > 0;
		}

		return result;
	}

	@Override
	public boolean addOrUpdateCopyright(final String key, final Copyright copyRight) {
		boolean result;

		final Copyright oldCopy = getCopyright(copyRight.getKey());

		if (oldCopy == null) { // tworzymy nowy rekord
			Log.v(TAG, "Inserting Copyright with key: " + copyRight.getKey());

			result = addCopyright(copyRight, m_SQLiteDB) > 0L;
		} else {
			final ContentValues values = new ContentValues();

			if (!oldCopy.getUrl().equalsIgnoreCase(copyRight.getUrl())) {
				values.put("url", copyRight.getUrl());
			}

			if (!oldCopy.getText().equalsIgnoreCase(copyRight.getText())) {
				values.put("html", copyRight.getText());
			}

			if (values.size() > 0) {
				Log.v(TAG, "Updating Copyright with key: " + copyRight.getKey());

				final int affectedRows = m_SQLiteDB.update("Copyright", values, "key=?",
						new String[] { copyRight.getKey() });

				if (affectedRows == 1) {
					return true;
				}

				Log.e(TAG, "Failed to update Copyright:" +
						copyRight.getKey() + "," +
						copyRight.getText() + "," +
						copyRight.getUrl());
			}

			Log.v(TAG, "No update Copyright with key: " + copyRight.getKey() + "value");
			result = false;
		}

		return result;
	}

	// ================================
	// Config

	@Override
	public boolean setConfigUrls(final String regionsUrl, final String currenciesUrl, final String myItakaUrl) {
		// Keeps Config at a single row: a null where clause deletes every row before the new URLs
		// are inserted.
		Log.v(TAG, "Setting Config urls");
		m_SQLiteDB.delete("Config", null, null);

		final ContentValues values = new ContentValues();
		values.put("myItakaUrl", myItakaUrl);
		values.put("regionsUrl", regionsUrl);
		values.put("currenciesUrl", currenciesUrl);

		return doInsert("Config", values) != -1L;
	}

	/**
	 * Reads the first row, or returns null if nothing is stored.
	 */
	@Override
	public ConfigUrls getConfigUrls() {
		ConfigUrls result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Config", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = new ConfigUrls(cursor.getString("regionsUrl"),
					cursor.getString("currenciesUrl"),
					cursor.getString("myItakaUrl"));
		}

		cursor.close();

		return result;
	}

	private void insertDefaultConfig(final SQLiteDatabase db) {
		Log.v(TAG, "Inserting default Config");

		final String json = readJSON("config/default.txt");
		final ConfigResponse config = new ConfigResponse();
		final ConfigParser parser = new ConfigParser();
		final JSONObject dataRoot = ParserBase.parseCommon(json, config);

		if (parser.parse(dataRoot, config)) {

			// URLs
			final ContentValues urls = new ContentValues();
			urls.put("myItakaUrl", config.getRestUrlMyItaka());
			urls.put("regionsUrl", config.getRestUrl());
			urls.put("currenciesUrl", config.getRestUrlCurrencies());
			db.insert("Config", null, urls);

			// Advertising
			Advertising adv = config.getAdvertising();
			if (adv != null) {
				final byte[] binaries = readBinaries(adv.getImageUrl());

				if (binaries != null) {
					adv.setImage(binaries);
					addAdvertising(adv, db);
				}
			}

			// Copyrights
			for (int i = 0; i < config.getCopyrightCount(); ++i) {
				final Copyright c = config.getCopyright(i);
				addCopyright(c, db);
			}

		} else {
			Log.e(TAG, "Error while parsing default config");
		}
	}

	// ============================
	// ShakeFind

	@Override
	public boolean updateShakes(final int regionId, final List<ShakeFind> shakes) {
		// Replaces all shake results of one region in a single transaction, writing the region id
		// into _id of each row. If any insert fails, the loop stops and the transaction is not
		// marked successful. The delete is then rolled back as well, so the region keeps its
		// previous results.
		boolean success = true;

		beginTransaction();

		final int rows = m_SQLiteDB.delete("ShakeFind", "_id=?", new String[] { String.valueOf(regionId) });
		Log.v(TAG, "Deleted " + rows + " Shakes belonging to regionId: "
				+ regionId);

		for (final ShakeFind s : shakes) {
			Log.v(TAG, "Inserting ShakeFind: " + s.getName());

			final ContentValues values = new ContentValues();
			values.put("_id", regionId);
			values.put("name", s.getName());
			values.put("url", s.getUrl());
			values.put("photoUrl", s.getPhotoUrl());
			values.put("introduction", s.getIntroduction());
			values.put("extra", s.getExtra());
			values.put("rate", s.getRate());
			values.put("price", s.getPrice());

			if (doInsert("ShakeFind", values) == -1L) {
				Log.v(TAG, "Insertion failed");
				success = false;
				break;
			}
		}

		if (success) {
			setTransactionSuccessful();
		}

		endTransaction();

		return success;
	}

	/**
	 * Returns the region's rows in query order, or an empty list.
	 */
	@Override
	public List<ShakeFind> getShakes(final int regionId) {
		final List<ShakeFind> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("ShakeFind", null, "_id=?",
				new String[] { String.valueOf(regionId) }, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(new ShakeFind(cursor.getString("name"),
						cursor.getString("url"),
						cursor.getString("photoUrl"),
						cursor.getString("introduction"),
						cursor.getString("extra"),
						cursor.getInt("rate"),
						cursor.getFloat("price")));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * COUNT(*) over the rows whose _id is this region id. The result is 0 when there are none.
	 */
	@Override
	public int getShakesCount(final int regionId) {
		int result = 0;

		final Cursor counter = m_SQLiteDB.rawQuery("SELECT COUNT(*) FROM ShakeFind WHERE _id=" + regionId, null);

		if (counter.moveToFirst()) {
			result = counter.getInt(0);
		}

		counter.close();

		Log.v(TAG, "Counted " + result + " ShakeFind entries");

		return result;
	}

	/**
	 * The timestamp lives on the region's Guide row. The method returns null, with an error log,
	 * when the region has no guide.
	 */
	@Override
	public String getShakesTimestamp(final int regionId) {
		String result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Guide",
				new String[] { "shakeTimestamp" }, "_id=?", new String[] { String.valueOf(regionId) }, null, null, null));
		if (cursor.moveToFirst()) {
			result = cursor.getString("shakeTimestamp");
		} else {
			Log.e(TAG, "Cannot get timestamp");
		}

		cursor.close();

		return result;
	}

	/**
	 * Returns false when no Guide row, or more than one, was updated. addGuide starts this column
	 * as NULL.
	 */
	@Override
	public boolean setShakesTimestamp(final int regionId, final String timestamp) {
		boolean result = true;

		final ContentValues values = new ContentValues();
		values.put("shakeTimestamp", timestamp);
		final int rows = m_SQLiteDB.update("Guide", values, "_id=?", new String[] { String.valueOf(regionId) });
		if (rows == 1) {
			Log.v(TAG, "Set ShakeFind timestamp (" + timestamp + ") for regionId: " + regionId);
		} else {
			Log.e(TAG, "Cannot update timestamp for regionId: " + regionId + ", rows: " + rows);
			result = false;
		}

		return result;
	}

	// ============================
	// MyItaka

	@Override
	public void delMyItaka() {
		// Deletes every row of each MyItaka table and clears the survey tables through delSurvey.
		Log.v(TAG, "Deleting all MyItaka");
		m_SQLiteDB.delete("MyItakaHotel", "1", null);
		m_SQLiteDB.delete("MyItakaHotelPhoto", "1", null);
		m_SQLiteDB.delete("MyItakaPayment", "1", null);
		m_SQLiteDB.delete("MyItakaFlight", "1", null);
		m_SQLiteDB.delete("MyItakaCategory", "1", null);
		m_SQLiteDB.delete("MyItakaTelephone", "1", null);
		m_SQLiteDB.delete("MyItakaPractical", "1", null);
		m_SQLiteDB.delete("MyItakaParticipant", "1", null);
		m_SQLiteDB.delete("MyItakaParticipantBooking", "1", null);
		m_SQLiteDB.delete("MyItakaParticipantService", "1", null);
		delSurvey();
	}

	/**
	 * Adds login date as well
	 */
	public boolean addMyItakaCategories(final String serialized) {
		// Stores the serialized category list and the current date in one row.
		// getMyItakaCategories and getMyItakaLoginDate read only the first row.
		Log.v(TAG, "Inserting categories: " + serialized);

		final ContentValues value = new ContentValues();
		value.put("key", serialized);
		
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Gives a two-digit day, a two-digit month and a four-digit year separated by dashes.
		// Calendar.MONTH counts from 0, so January (0) is written as "01" after adding 1.
		final String date = String.format("%02d-%02d-%04d", day, month + 1, year);
		value.put("date", date);

		return doInsert("MyItakaCategory", value) != -1L;
	}
	
	/**
	 * Returns null until addMyItakaCategories has stored a row.
	 */
	@Override
	public String getMyItakaLoginDate() {
		String result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaCategory", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = cursor.getString("date");
		}

		cursor.close();

		return result;
	}

	/**
	 * Splits the first row's key on "~", escaped because split takes a regex. Example:
	 * "a~survey~b" asks the factory for "a" and "b". "survey" is always skipped, and names the
	 * factory cannot map are logged and dropped. The result is sorted.
	 */
	@Override
	public List<MyItakaCategory> getMyItakaCategories() {
		final List<MyItakaCategory> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaCategory", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			final MyItakaCategoryFactory factory = new MyItakaCategoryFactory();
			final String[] names = cursor.getString("key").split("\\~");

			for (final String name : names) {
				if (name.equals("survey")) {
					continue;
				}

				final MyItakaCategory category = factory.getCategory(name);
				if (category != null) {
					result.add(category);
				} else {
					Log.w(TAG, "Unable to load category: " + name);
				}
			}
		}

		cursor.close();

		Collections.sort(result);

		return result;
	}

	// Telephones ---------------------------------
	@Override
	public boolean addTelephones(final List<Telephone> telephones) {
		// Inserts one row per telephone and stops at the first failure, returning false. No
		// transaction is used, so rows inserted before the failure stay.
		Log.v(TAG, "Inserting telephones, count = " + telephones.size());

		for (final Telephone t : telephones) {
			final ContentValues value = new ContentValues();
			value.put("name", t.getName());
			value.put("number", t.getNumber());
			value.put("type", t.getType());

			if (doInsert("MyItakaTelephone", value) == -1L) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns every stored telephone in query order.
	 */
	@Override
	public List<Telephone> getTelephones() {
		final List<Telephone> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaTelephone", null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(new Telephone(cursor.getString("name"),
						cursor.getString("number"),
						cursor.getInt("type")));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	// Participants ------------------------------

	public boolean addParticipantServices(final List<String> serviceNames) {
		// Same pattern as addTelephones: one row per name, stopping with false at the first failed
		// insert.
		Log.v(TAG, "Inserting participant services, count = " + serviceNames.size());

		for (final String name : serviceNames) {
			final ContentValues value = new ContentValues();
			value.put("name", name);

			if (doInsert("MyItakaParticipantService", value) == -1L) {
				Log.e(TAG, "Insertion failed");
				return false;
			}
		}

		return true;
	}

	@Override
	public List<String> getParticipantServices() {
		final List<String> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaParticipantService", null,
					null, null, null, null, null));
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(cursor.getString("name"));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Stores only the full name and the birth date. It stops at the first failed insert, keeping
	 * the earlier rows.
	 */
	public boolean addParticipant(final List<Participant> participants) {
		Log.v(TAG, "Inserting participants, count = " + participants.size());

		for (final Participant p : participants) {
			final ContentValues value = new ContentValues();
			value.put("name", p.getNameFull());
			value.put("birthDate", p.getBirthDate());

			if (doInsert("MyItakaParticipant", value) == -1L) {
				Log.e(TAG, "Insertion failed");
				return false;
			}
		}

		return true;
	}

	@Override
	public List<Participant> getParticipants() {
		final List<Participant> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaParticipant", null,
				null, null, null, null, null));
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(new Participant(cursor.getString("name"), cursor.getString("birthDate")));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * Returns false when the insert reports -1. getParticipantBooking reads only the first row.
	 */
	public boolean addParticipantBooking(final BookingPerson person) {
		Log.v(TAG, "Inserting participant booking " + person.getNameFull());

		final ContentValues value = new ContentValues();
		value.put("name", person.getNameFull());
		value.put("telephone", person.getTelephone());
		value.put("email", person.getEmail());

		return doInsert("MyItakaParticipantBooking", value) != -1L;
	}

	/**
	 * Reads the first row only, and returns null with an error log when none is stored.
	 */
	@Override
	public BookingPerson getParticipantBooking() {
		BookingPerson person = null;
		final ItakaCursor cursor =
				getCursor(m_SQLiteDB.query("MyItakaParticipantBooking",
				null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			person = new BookingPerson(cursor.getString("name"),
						cursor.getString("telephone"),
						cursor.getString("email"));
		} else {
			Log.e(TAG, "Can't get booking person");
		}

		cursor.close();

		return person;
	}

	// Payment ------------------------------------
	@Override
	public boolean addPayment(final Payment p) {
		// Inserts one row. getPayment reads back only the first row.
		Log.v(TAG, "Inserting payment: " + p.getPrice());

		final ContentValues value = new ContentValues();
		value.put("price", p.getPrice());
		value.put("paid", p.getPaid());
		value.put("paidDate", p.getPaidDate());
		value.put("debt", p.getDebt());
		value.put("debtDate", p.getDebtDate());

		return doInsert("MyItakaPayment", value) != -1L;
	}

	/**
	 * Returns null, with an error log, when no payment is stored.
	 */
	@Override
	public Payment getPayment() {
		Payment result = null;

		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaPayment",
			null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = new Payment(cursor.getFloat("price"),
					cursor.getFloat("paid"),
					cursor.getString("paidDate"),
					cursor.getFloat("debt"),
					cursor.getString("debtDate"));
		} else {
			Log.e(TAG, "Can't get payment information");
		}

		cursor.close();

		return result;
	}

	// Flight -------------------------------------

	@Override
	public boolean addFlight(final Flight f) {
		// The type column tells flights apart. getFlight(type) returns the first stored flight
		// with that value.
		Log.v(TAG, "Inserting flight from " + f.getDepartureCity() + " to " + f.getArrivalCity());

		final ContentValues value = new ContentValues();
		value.put("departureCity", f.getDepartureCity());
		value.put("departureTime", f.getDepartureTime());
		value.put("arrivalCity", f.getArrivalCity());
		value.put("arrivalTime", f.getArrivalTime());
		value.put("airline", f.getAirline());
		value.put("luggage", f.getLuggage());
		value.put("date", f.getDate());
		value.put("type", f.getType());

		return doInsert("MyItakaFlight", value) != -1L;
	}

	/**
	 * Returns every stored flight in query order.
	 */
	@Override
	public List<Flight> getFlights() {
		final List<Flight> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaFlight",
				null, null, null, null, null, null));
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				final Flight f = constructFlight(cursor);
				result.add(f);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns the first flight of the given type, or null.
	 */
	@Override
	public Flight getFlight(final int type) {
		Flight result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaFlight",
				null, "type=?", new String[] { String.valueOf(type) }, null, null, null));

		if (cursor.moveToFirst()) {
			result = constructFlight(cursor);
		}

		cursor.close();
		return result;
	}

	/**
	 * Maps the current row. The constructor argument order interleaves times and cities and
	 * differs from the column order used in addFlight, so keep both in step when Flight changes.
	 */
	public Flight constructFlight(final ItakaCursor cursor) {
		return new Flight(cursor.getInt("type"),
					cursor.getString("departureTime"),
					cursor.getString("departureCity"),
					cursor.getString("arrivalTime"),
					cursor.getString("arrivalCity"),
					cursor.getString("airline"),
					cursor.getString("luggage"),
					cursor.getString("date"));
	}
	// Practical ----------------------------------

	@Override
	public boolean addPractical(final String content) {
		// Inserts one row. getPractical returns only the first row's content.
		Log.v(TAG, "Inserting practical info");

		final ContentValues val = new ContentValues();
		val.put("content", content);

		return doInsert("MyItakaPractical", val) != -1L;
	}

	/**
	 * Returns null, with an error log, when nothing is stored.
	 */
	@Override
	public String getPractical() {
		String result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaPractical",
				null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = cursor.getString("content");
		} else {
			Log.e(TAG, "Can't get practical info");
		}

		cursor.close();

		return result;
	}

	// Hotel --------------------------------------

	@Override
	public boolean addHotelInfo(final HotelInfo hotel) {
		// getHotelInfo reads only the first row, so only the first hotel stored is ever returned.
		Log.v(TAG, "Inserting hotel: " + hotel.getName());

		final ContentValues value = new ContentValues();
		value.put("name", hotel.getName());
		value.put("description", hotel.getDescription());
		value.put("introduction", hotel.getIntroduction());
		value.put("_from", hotel.getFrom());
		value.put("meals", hotel.getMeals());
		value.put("rooms", hotel.getRooms());
		value.put("rating", hotel.getRating());
		value.put("latitude", hotel.getLAT());
		value.put("longitude", hotel.getLON());

		return doInsert("MyItakaHotel", value) != -1L;
	}

	/**
	 * Returns null, with an error log, when no hotel is stored.
	 */
	@Override
	public HotelInfo getHotelInfo() {
		HotelInfo result = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaHotel",
				null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			result = new HotelInfo(cursor.getString("name"),
					cursor.getString("description"),
					cursor.getString("introduction"),
					cursor.getString("_from"),
					cursor.getString("meals"),
					cursor.getString("rooms"),
					cursor.getInt("rating"),
					cursor.getFloat("latitude"),
					cursor.getFloat("longitude"));
		} else {
			Log.e(TAG, "Can't get hotel info");
		}

		cursor.close();

		return result;
	}

	/**
	 * Inserts one blob per photo and stops with false at the first failure, keeping the earlier
	 * rows.
	 */
	@Override
	public boolean addHotelPhotos(final List<Image> hotelPhotos) {
		Log.v(TAG, "Inserting " + hotelPhotos.size() + " photos");

		for (final Image p : hotelPhotos) {
			final ContentValues values = new ContentValues();
			values.put("photo", p.getBuffer().get());

			if (doInsert("MyItakaHotelPhoto", values) == -1L) {
				Log.e(TAG, "Insertion failed");
				return false;
			}
		}

		return true;
	}

	@Override
	public List<Image> getHotelPhotos() {
		final List<Image> result = new LinkedList<>();
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaHotelPhoto",
				null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				result.add(new Image(null, cursor.getBlob("photo")));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return result;
	}

	/**
	 * COUNT(*) over all hotel photos. It returns 0 when the table is empty.
	 */
	@Override
	public int getHotelPhotosCount() {
		int result = 0;

		final Cursor counter = m_SQLiteDB.rawQuery("SELECT COUNT(*) FROM MyItakaHotelPhoto", null);

		if (counter.moveToFirst()) {
			result = counter.getInt(0);
		}

		counter.close();

		Log.v(TAG, "Counted " + result + " hotel photos");

		return result;
	}

	// Survey -------------------------------------

	public boolean addSurvey(final String restUrl) {
		// Inserts without removing earlier rows. updateSurveyUrl later expects exactly one row.
		final ContentValues value = new ContentValues();
		value.put("dataUrl", restUrl);

		return doInsert("MyItakaSurvey", value) != -1L;
	}

	/**
	 * Updates every row (null where clause) and reports success only if exactly one changed. When
	 * no survey is stored, zero rows change and it returns false.
	 */
	@Override
	public boolean updateSurveyUrl(final String restUrl) {
		boolean success = true;
		Log.v(TAG, "Updating Survey with restUrl: " + restUrl);

		final ContentValues value = new ContentValues();
		value.put("dataUrl", restUrl);

		if (m_SQLiteDB.update("MyItakaSurvey", value, null, null) == 1) {
			success = true;
		} else {
			Log.e(TAG, "Failed to update Survey");
			success = false;
		}

		return success;
	}

	/**
	 * Returns null, with an error log, when no survey URL is stored.
	 */
	@Override
	public Survey getSurvey() {
		Survey survey = null;
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("MyItakaSurvey",
				null, null, null, null, null, null));

		if (cursor.moveToFirst()) {
			survey = new Survey(cursor.getString("dataUrl"));
		} else {
			Log.e(TAG, "Found no Survey");
		}

		cursor.close();

		return survey;
	}

	/**
	 * Clears the survey URL, questions, answers and scales. delMyItaka also runs it.
	 */
	@Override
	public void delSurvey() {
		m_SQLiteDB.delete("MyItakaSurvey", null, null);
		m_SQLiteDB.delete("MyItakaSurveyScale", null, null);
		m_SQLiteDB.delete("MyItakaSurveyAnswer", null, null);
		m_SQLiteDB.delete("MyItakaSurveyQuestion", null, null);
		Log.v(TAG, "Deleted whole Survey");
	}

	/**
	 * Writes the user's choices back to MyItakaSurveyAnswer. Rows are addressed by question id
	 * (_id) and, for the list types, also by answer id (id). Only the last update's count is
	 * returned. Example: a radio question with three answers returns 1 if the last answer's row
	 * exists, even if an earlier update matched nothing. A type not handled below leaves the count
	 * at 0 and logs an error.
	 */
	@Override
	public int updateSurveyQuestion(final Question question) {
		int rows = 0;

		final ContentValues val = new ContentValues();
		final String questionId = String.valueOf(question.getId());

		switch (question.getType()) {
		case Question.RADIO_LIST: // chosen flags of possible answers
			Log.v(TAG, "Updating Question '" + question.getHeader() + "' (id = "
					+ question.getId() + ")");
			final List<Answer> answers = question.getPossibleAnswers();
			for (final Answer a : answers) {
				final String answerId = String.valueOf(a.getId());
				// val is reused across iterations. put replaces the single key each time, so no
				// stale column carries over.
				val.put("chosen", a.isChosen());

				rows = m_SQLiteDB.update("MyItakaSurveyAnswer", val, "_id=? AND id=?",
						new String[] { questionId, answerId });

				Log.v(TAG, " Answer '" + a.getText() + "' (id = " + answerId + ") is "
						+ (a.isChosen() ? "" : "not ") + "chosen");
			}
			break;

		case Question.SCALE_LIST: // chosen scale per answer
			Log.v(TAG, "Updating Question '" + question.getHeader() + "' (id = "
					+ question.getId() + ")");
			final List<Answer> answersForScales = question.getAnswerForScales();

			for (final Answer a : answersForScales) {
				final String answerId = String.valueOf(a.getId());
				val.put("chosenScaleId", a.getScaleId());

				rows = m_SQLiteDB.update("MyItakaSurveyAnswer", val, "_id=? AND id=?",
						new String[] { questionId, answerId });

				Log.v(TAG, " Answer '" + a.getText() + "' (id = " + answerId + ") has Scale id = "
						+ a.getScaleId());
			}
			break;

		case Question.TEXT_FIELD: // free text answer
			final String answerText = question.getAnswerForText().getChosenText();
			val.put("chosenText", answerText);

			// Text answers are matched by question id alone, so every answer row of the question
			// receives the text.
			rows = m_SQLiteDB.update("MyItakaSurveyAnswer", val, "_id=?",
					new String[] { questionId });
			Log.v(TAG, "Updating Question '" + question.getHeader() + "' (id = "
					+ question.getId() + ") Set chosen text = '" + answerText + "'");
			break;
		}

		if (rows != 1) {
			Log.e(TAG, "Rows: " + rows + ", cannot update Question: " + question.getHeader());
		}

		return rows;
	}

	/**
	 * Inserts the question, its possible answers and its scales in one transaction, all keyed by
	 * the question id. Any failed insert leaves the transaction unmarked, so endTransaction rolls
	 * back the whole question.
	 */
	public boolean addSurveyQuestion(final Question question) {
		Log.v(TAG, "Inserting question: " + question.getHeader());

		boolean success = true;
		final ContentValues values = new ContentValues();

		beginTransaction();

		values.put("_id", question.getId());
		values.put("type", question.getType());
		values.put("header", question.getHeader());
		if (doInsert("MyItakaSurveyQuestion", values) != -1L) {

			if (question.hasPossibleAnswers()) {
				Log.v(TAG, "Inserting " + question.getPossibleAnswers().size()
						+ " possible answers");

				for (final Answer a : question.getPossibleAnswers()) {
					final ContentValues v = new ContentValues();
					v.put("_id", question.getId());
					v.put("id", a.getId());
					v.put("label", a.getText());
					v.put("chosen", a.isChosen());
					v.put("chosenText", a.getChosenText());
					v.put("chosenScaleId", a.getScaleId());

					if (doInsert("MyItakaSurveyAnswer", v) == -1L) {
						Log.e(TAG, "Insertion failed");
						success = false;
						break;
					}
				}
			}

			if (question.hasPossibleScales()) {
				Log.v(TAG, "Inserting " + question.getPossibleScales().size()
						+ " possible scales");

				for (final Scale s : question.getPossibleScales()) {
					final ContentValues v = new ContentValues();
					v.put("_id", question.getId());
					v.put("id", s.getId());
					v.put("label", s.getText());

					if (doInsert("MyItakaSurveyScale", v) == -1L) {
						Log.e(TAG, "Insertion failed");
						success = false;
						break;
					}
				}
			}

		} else {
			Log.e(TAG, "Insertion failed");
			success = false;
		}

		if (success) {
			setTransactionSuccessful();
		}

		endTransaction();
		return success;
	}

	/**
	 * Rebuilds each question with two extra queries, one for its answers and one for its scales.
	 * Both are keyed by the question id in _id.
	 */
	@Override
	public List<Question> getSurveyQuestions() {

		final List<Question> result = new LinkedList<>();
		final ItakaCursor cursorQ = getCursor(m_SQLiteDB.query("MyItakaSurveyQuestion",
				null, null, null, null, null, null));

		if (cursorQ.moveToFirst()) {
			while (!cursorQ.isAfterLast()) {
				final Question q = new Question(cursorQ.getInt("_id"),
						cursorQ.getInt("type"),
						cursorQ.getString("header"));

				final ItakaCursor cursorA = getCursor(m_SQLiteDB.query("MyItakaSurveyAnswer",
						null, "_id=?", new String[] { String.valueOf(q.getId()) }, null, null, null));
				if (cursorA.moveToFirst()) {
					while (!cursorA.isAfterLast()) {
						final Answer a = new Answer(cursorA.getInt("id"),
								cursorA.getString("label"),
								cursorA.getBool("chosen"),
								cursorA.getInt("chosenScaleId"),
								cursorA.getString("chosenText"));

						q.addPossibleAnswer(a);

						cursorA.moveToNext();
					}
				}
				cursorA.close();

				final ItakaCursor cursorS = getCursor(m_SQLiteDB.query("MyItakaSurveyScale",
						null, "_id=?", new String[] { String.valueOf(q.getId()) }, null, null, null));
				if (cursorS.moveToFirst()) {
					while (!cursorS.isAfterLast()) {
						final Scale s = new Scale(cursorS.getInt("id"), cursorS.getString("label"));

						q.addPossibleScale(s);

						cursorS.moveToNext();
					}
				}
				cursorS.close();

				result.add(q);
				cursorQ.moveToNext();
			}
		}
		cursorQ.close();

		return result;
	}

	/**
	 * COUNT(*) over all stored questions. It returns 0 when none are stored.
	 */
	@Override
	public int getSurveyQuestionCount() {
		int result = 0;

		final Cursor counter = m_SQLiteDB.rawQuery("SELECT COUNT(*) FROM MyItakaSurveyQuestion", null);

		if (counter.moveToFirst()) {
			result = counter.getInt(0);
		}

		counter.close();

		Log.v(TAG, "Found " + result + " Survey Questions");

		return result;
	}

	// =======================================================================
	// Push

	@Override
	public boolean addPush(final int id) {
		// _id is the primary key, so recording the same push twice makes insert return -1 and this
		// method return false.
		final ContentValues value = new ContentValues();
		value.put("_id", id);

		return doInsert("Push", value) != -1L;
	}

	/**
	 * Returns true when any row has this id.
	 */
	@Override
	public boolean hasPush(final int id) {
		final ItakaCursor cursor = getCursor(m_SQLiteDB.query("Push", null, "_id=?",
				new String[]{String.valueOf(id)}, null, null, null));
		final boolean found = cursor.moveToFirst();

		Log.v(TAG, "Push " + id + ((found) ? " " : " not ") + "found");

		cursor.close();

		return found;
	}

	/**
	 * Thin wrappers over the shared handle. Pair every begin with endTransaction, and call
	 * setTransactionSuccessful in between to commit; otherwise the work is rolled back.
	 */
	public void beginTransaction() {
		m_SQLiteDB.beginTransaction();
	}

	public void endTransaction() {
		m_SQLiteDB.endTransaction();
	}

	public void setTransactionSuccessful() {
		m_SQLiteDB.setTransactionSuccessful();
	}

	/**
	 * Wraps a raw cursor so columns can be read by name, as in cursor.getInt("_id").
	 */
	private ItakaCursor getCursor(final Cursor c) {
		return new ItakaCursor(c);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a primary-key
	 * or NOT NULL conflict. Callers compare the result with -1L.
	 */
	private long doInsert(final String tableName, final ContentValues contentValues) {
		final long id = m_SQLiteDB.insert(tableName, null, contentValues);

		Log.v(TAG, "Inserted into table '" + tableName + "', rowId = " + id);
		return id;
	}

	/**
	 * Reads a UTF-8 asset into a string. On IOException it logs and returns the initial empty
	 * string. The stream is closed quietly in every case.
	 */
	private String readJSON(final String path) {
		InputStream input = null;
		String json = "";
		try {
			input = m_AssetManager.open(path);
			json = IOUtils.toString(input, "utf-8");
		} catch (final IOException ioe) {
			Log.e(TAG, "Can't read " + path + ", reason: " + ioe.toString());
		} finally {
			IOUtils.closeQuietly(input);
		}

		return json;
	}

	/**
	 * Returns null when the asset cannot be read. The seeding code treats null as a reason to skip
	 * that item.
	 */
	private byte[] readBinaries(final String path) {
		InputStream input = null;
		byte[] binaries = null;
		try {
			input = m_AssetManager.open(path);
			binaries = IOUtils.toByteArray(input);
		} catch (final IOException ioe) {
			Log.e(TAG, "Can't read " + path + ", reason: " + ioe.toString());
		} finally {
			IOUtils.closeQuietly(input);
		}

		return binaries;
	}

	/**
	 * A non-static inner class, so onCreate can reach the seeding methods and the asset manager of
	 * the enclosing Database.
	 */
	private class DbHelper extends SQLiteOpenHelper {

		public DbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
				final int version) {
			super(context, name, factory, version);
		}

		/**
		 * Runs once when the file is first created, inside getWritableDatabase. All CREATE TABLE
		 * statements and all seeding share one transaction. If any step throws, the exception is
		 * logged and the transaction ends unmarked, so none of the work is kept.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
			db.beginTransaction();
			try {

				db.execSQL("CREATE TABLE Config (" +
						"regionsUrl STRING, " +
						"currenciesUrl STRING, " +
						"myItakaUrl STRING " +
						");");

				db.execSQL("CREATE TABLE Copyright (" +
						"key TEXT PRIMARY KEY, " +
						"html TEXT, " +
						"url TEXT " +
						");");

				db.execSQL("CREATE TABLE Advertising (" +
						"url STRING, " +
						"description STRING, " +
						"header STRING, " +
						"image BLOB " +
						");");

				// name and dataUrl are NOT NULL, so inserting a region with either value null
				// fails with -1.
				db.execSQL("CREATE TABLE Region (" +
						"_id INTEGER PRIMARY KEY, " +
						"version INTEGER, " +
						"name TEXT NOT NULL, " +
						"image BLOB, " +
						"updateFlag BOOLEAN, " +
						"dataUrl TEXT NOT NULL, " +
						"guideId INTEGER " +
						");");
				db.execSQL("CREATE TABLE RegionTemporary (" +
						"_id INTEGER PRIMARY KEY, " +
						"version INTEGER, " +
						"name TEXT NOT NULL, " +
						"image BLOB, " +
						"updateFlag BOOLEAN, " +
						"dataUrl TEXT NOT NULL, " +
						"guideId INTEGER " +
						");");

				// Link columns must keep the "<Table>_id" naming, because getGuideCategories
				// derives the table name from the column name.
				db.execSQL("CREATE TABLE Guide (" +
						"_id INTEGER PRIMARY KEY, " + // The same ID as
														// Region ID !
						"name TEXT, " +
						"introduction TEXT, " +
						"defaultCurrency TEXT, " +
						"image BLOB, " +
						"shakeUrl TEXT, " +
						"shakeTimestamp TEXT, " +
						"visible BOOLEAN, " +
						"version INTEGER, " +
						"Description_id INTEGER, " + // Nullable
						"Exchange_id INTEGER, " + // Nullable
						"Weather_id INTEGER, " + // Nullable
						"Dictionary_id INTEGER, " + // Nullable
						"Local_id INTEGER, " + // Nullable
						"Trips_id INTEGER " + // Nullable
						");");

				// The AUTOINCREMENT key here is the value that Guide.Description_id and
				// DescriptionTheme.id hold.
				db.execSQL("CREATE TABLE Description (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT " +
						");");

				db.execSQL("CREATE TABLE DescriptionTheme (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"id INTEGER, " +
						"name TEXT, " +
						"copyrightKey TEXT, " +
						"type INTEGER, " +
						"icon BLOB, " +
						"iconTitle BLOB, " +
						"FOREIGN KEY(id) REFERENCES Description(_id)" +
						");");

				db.execSQL("CREATE TABLE DescriptionImage (" +
						"id INTEGER, " +
						"image BLOB, " +
						"copyright TEXT, " +
						"FOREIGN KEY(id) REFERENCES DescriptionTheme(_id)" +
						");");

				db.execSQL("CREATE TABLE DescriptionFragment (" +
						"id INTEGER, " +
						"title TEXT, " +
						"html TEXT, " +
						"FOREIGN KEY(id) REFERENCES DescriptionTheme(_id)" +
						");");

				db.execSQL("CREATE TABLE Exchange (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT, " +
						"dataUrl TEXT, " +
						"shortNames TEXT " +
						");");

				// shortName is the key matched by updateCurrencies and by the codes in
				// Exchange.shortNames.
				db.execSQL("CREATE TABLE Currency (" +
						"shortName TEXT PRIMARY KEY, " +
						"name TEXT, " +
						"rate FLOAT, " +
						"image BLOB " +
						");");

				// Has no key; updateCurrencyTimestamp keeps it at one row.
				db.execSQL("CREATE TABLE CurrencyTimestamp (" +
						"timestamp TEXT " +
						");");

				// _id here is the parent Exchange id and is not unique.
				db.execSQL("CREATE TABLE Price (" +
						"_id INTEGER, " +
						"name TEXT, " +
						"price TEXT, " +
						"image BLOB, " +
						"FOREIGN KEY(_id) REFERENCES Exchange(_id)" +
						");");

				db.execSQL("CREATE TABLE Weather (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT, " +
						"date TEXT, " +
						"dataUrl TEXT " +
						");");

				db.execSQL("CREATE TABLE WeatherDay (" +
						"id INTEGER, " +
						"icon INTEGER, " +
						"temp INTEGER, " +
						"temp_max INTEGER, " +
						"sunrise TEXT, " +
						"sunset TEXT, " +
						"FOREIGN KEY(id) REFERENCES Weather(_id)" +
						");");

				db.execSQL("CREATE TABLE Dictionary (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT " +
						");");

				// The roles are swapped here: "id" is the theme key and "_id" the parent
				// Dictionary, the reverse of DescriptionTheme.
				db.execSQL("CREATE TABLE DictionaryTheme (" +
						"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"_id INTEGER, " +
						"name TEXT, " +
						"icon BLOB, " +
						"iconTitle BLOB, " +
						"content TEXT, " +
						"FOREIGN KEY(_id) REFERENCES Dictionary(_id)" +
						");");

				db.execSQL("CREATE TABLE Local (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT, " +
						"map BLOB " +
						");");
				// _id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it
				// out, as addLocalLocation does.
				db.execSQL("CREATE TABLE Location (" +
						"_id INTEGER PRIMARY KEY, " +
						"id INTEGER, " +
						"name TEXT, " +
						"is_default BOOLEAN, " +
						"gps_lat FLOAT, " +
						"gps_lon FLOAT, " +
						"mapTopLeftX INTEGER, " +
						"mapTopLeftY INTEGER, " +
						"mapBottomRightX INTEGER, " +
						"mapBottomRightY INTEGER, " +
						"htmlContent TEXT, " +
						"FOREIGN KEY(id) REFERENCES Local(_id)" +
						");");

				db.execSQL("CREATE TABLE Trip (" +
						"_id INTEGER, " +
						"name TEXT, " +
						"content TEXT, " +
						"FOREIGN KEY(_id) REFERENCES Trips(_id)" +
						");");

				db.execSQL("CREATE TABLE Trips (" +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"name TEXT, " +
						"key TEXT " +
						");");

				// Many rows share one _id, and updateShakes replaces them as a group.
				db.execSQL("CREATE TABLE ShakeFind (" +
						"_id INTEGER, " + // Is a relation to Region !
						"name TEXT, " +
						"url TEXT, " +
						"photoUrl TEXT, " +
						"introduction TEXT, " +
						"extra TEXT, " +
						"rate INTEGER, " +
						"price FLOAT " +
						");");

				// Holds only the ids of pushes already seen; the primary key blocks duplicates.
				db.execSQL("CREATE TABLE Push (" +
						"_id INTEGER PRIMARY KEY " +
						");");

				db.execSQL("CREATE TABLE MyItakaParticipant (" +
						"name TEXT, " +
						"birthDate TEXT " +
						");");

				db.execSQL("CREATE TABLE MyItakaParticipantBooking (" +
						"name TEXT, " +
						"email TEXT, " +
						"telephone TEXT " +
						");");

				db.execSQL("CREATE TABLE MyItakaParticipantService (" +
						"name TEXT " +
						");");

				db.execSQL("CREATE TABLE MyItakaPractical (" +
						"content STRING " +
						");");

				db.execSQL("CREATE TABLE MyItakaTelephone (" +
						"name TEXT, " +
						"number TEXT, " +
						"type INTEGER " +
						");");

				db.execSQL("CREATE TABLE MyItakaPayment (" +
						"price FLOAT, " +
						"paid FLOAT, " +
						"paidDate STRING, " +
						"debt FLOAT, " +
						"debtDate STRING " +
						");");

				db.execSQL("CREATE TABLE MyItakaFlight (" +
						"departureTime STRING, " +
						"departureCity STRING, " +
						"arrivalTime STRING, " +
						"arrivalCity STRING, " +
						"airline STRING, " +
						"luggage STRING, " +
						"date STRING, " +
						"type INTEGER " +
						");");

				db.execSQL("CREATE TABLE MyItakaHotel (" +
						"name STRING, " +
						"description STRING, " +
						"introduction STRING, " +
						"_from STRING, " +
						"meals STRING, " +
						"rooms STRING, " +
						"rating INTEGER, " +
						"latitude FLOAT, " +
						"longitude FLOAT " +
						");");

				db.execSQL("CREATE TABLE MyItakaHotelPhoto (" +
						"photo BLOB " +
						");");

				db.execSQL("CREATE TABLE MyItakaCategory (" +
						"key TEXT, " +
						"date TEXT " + // date of login
						");");

				db.execSQL("CREATE TABLE MyItakaSurveyQuestion (" +
						"_id INTEGER, " + // Question ID
						"type INTEGER, " + // Question type
						"header TEXT " + // Question header
						");");

				db.execSQL("CREATE TABLE MyItakaSurveyAnswer (" +
						"_id INTEGER, " + // Question ID
						"id INTEGER, " + // Answer ID
						"label TEXT, " + // Label of possible Answer
						"chosen BOOLEAN, " + // chosen flag
						"chosenScaleId INTEGER, " + // chosen Scale for this
														// Answer
						"chosenText TEXT, " + // chosen Text for this Answer
						"FOREIGN KEY(_id) REFERENCES MyItakaSurveyQuestion(_id)" +
						");");

				db.execSQL("CREATE TABLE MyItakaSurveyScale (" +
						"_id INTEGER, " + // Question ID
						"id INTEGER, " + // Scale ID
						"label TEXT, " + // Label of possible Scale
						"FOREIGN KEY(_id) REFERENCES MyItakaSurveyQuestion(_id)" +
						");");

				db.execSQL("CREATE TABLE MyItakaSurvey (" +
						"dataUrl TEXT " + // rest url
						");");

				// Seeding uses the db argument because m_SQLiteDB is assigned only after
				// getWritableDatabase returns.
				insertDefaultConfig(db);
				insertDefaultRegions(db);
				insertDefaultCurrencies(db);

				db.setTransactionSuccessful();
			} catch (final Exception e) {
				Log.e(TAG, "Can't estabilish database, reason: " + e.toString());
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// Upgrades discard the old schema, table by table, and rebuild it from onCreate. Nothing
			// stored locally survives a DATABASE_VERSION bump.
			final Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
			// The query skips SQLite's internal sqlite_ tables and android_metadata, which Android
			// maintains itself. Each remaining name is quoted in DROP TABLE.
			while (tables.moveToNext()) {
				db.execSQL("DROP TABLE \"" + tables.getString(0) + "\"");
			}
			tables.close();
			// Recreates the schema and reseeds the default config, regions and currencies on the
			// same database object.
			onCreate(db);
		}
	}
}
