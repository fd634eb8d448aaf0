/*
 * Runnable that initializes the symptom, drug and disease databases one after another, each
 * through its singleton with the app as context. GarsavioApp.initDB runs it on its own thread.
 */
package me.garsavio.GarsavioApp;

import me.garsavio.Common.database.DiseaseDatabase;
import me.garsavio.Common.database.DrugDatabase;
import me.garsavio.Common.database.SymptomDbHelper2;

final class DatabaseInitTask
	implements Runnable
{

	DatabaseInitTask(GarsavioApp app)
	{
		this.app = app;
	}

	public final void run()
	{
		SymptomDbHelper2.getInstance(this.app).initDatabaseNew();
		DrugDatabase.getInstance(this.app).initDatabaseNew();
		DiseaseDatabase.getInstance(this.app).initDatabaseNew();
	}

	final GarsavioApp app;
}
