/*
 * Keeps the patient profile list cached through the inherited LocalDataManager, stored as a JSON
 * array, and tracks which profile is selected. Add, edit and delete calls send requests through
 * the inherited scheduler. Their callbacks then call addProfileLocally, removeProfileLocally or
 * setPatientProfiles so the local list follows the server. Each local change ends with
 * setLocalData, which saves the whole list.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.request.PatientProfileDeleteRequest;
import me.garsavio.Common.request.PatientProfileRequest;
import me.garsavio.Common.request.PatientProfileSaveRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PatientProfileManager extends
		LocalDataManager<ArrayList<PatientInfo>> {
	public static interface PatientOperationListener {
		void onPatientOperationFinish(PatientInfo patientInfo, Exception e);
	}

	private static PatientProfileManager sManager = null;

	public static PatientProfileManager getInstance() {
		if (sManager == null) {
			sManager = new PatientProfileManager();
		}

		return sManager;
	}

	/**
	 * Matches by patient id. An existing entry is updated in place and keeps its selection;
	 * otherwise the new profile is appended and becomes the only selected one. Example: ids 3
	 * (selected) and 7 plus new id 9 give 3, 7, 9 with only 9 selected.
	 */
	final void addProfileLocally(PatientInfo newInfo) {
		ArrayList<PatientInfo> infoList = getLocalData();
		boolean found = false;

		if (infoList != null && infoList.size() > 0) {
			for (PatientInfo profileInfo : infoList) {
				if (newInfo.getPatientId() == profileInfo.getPatientId()) {
					profileInfo.setPatientAge(newInfo.getPatientAge());
					profileInfo.setBirthday(newInfo.getBirthday());
					profileInfo.setPatientId(newInfo.getPatientId());
					profileInfo.setPatientName(newInfo.getPatientName());
					profileInfo.setGender(newInfo.getGender());
					profileInfo.setInfoType(newInfo.getInfoType());
					found = true;
					break;
				}
			}
		}

		if (!found) {
			if (infoList == null) {
				infoList = new ArrayList<PatientInfo>();
			}

			for (PatientInfo profile : infoList) {
				profile.setIsSelected(false);
			}

			infoList.add(newInfo);
			newInfo.setIsSelected(true);
		}

		setLocalData(infoList);
	}

	@Override
	protected final String getDataFileName() {
		return "PatientProfileManager";
	}

	@Override
	public final void getRemoteData(Context context,
			RemoteDataCallback listener) {
		getScheduler(context).sendOperation(
				new PatientProfileRequest(new PatientProfilesCallback(this,
						listener)));
	}

	public final PatientInfo getSelectedPatientProfile() {
		ArrayList<PatientInfo> patientProfiles = this.getLocalData();
		if (patientProfiles != null) {
			for (PatientInfo profile : patientProfiles) {
				if (profile.isIsSelected()) {
					return profile;
				}
			}
		}

		return null;
	}

	@Override
	protected final ArrayList<PatientInfo> localDataFromString(final String jsonString) {
		// Any parse exception quietly ends the loop and returns the profiles read so far; an empty
		// or invalid string gives an empty list.
		ArrayList<PatientInfo> infoList = new ArrayList<PatientInfo>();
		try {
			JSONArray infoJsonArray = new JSONArray(jsonString);
			for (int index = 0; index < infoJsonArray.length(); index++) {
				JSONObject patientInfoJson = infoJsonArray.getJSONObject(index);

				PatientInfo patientInfo = new PatientInfo();
				patientInfo.fromJSONObject(patientInfoJson);
				infoList.add(patientInfo);
			}
		} catch (Exception e) {
		}
		return infoList;
	}

	@Override
	protected final String localDataToString(final ArrayList<PatientInfo> data) {
		JSONArray infoJsonArray = new JSONArray();
		for (PatientInfo patientInfo : data) {
			infoJsonArray.put(patientInfo.toJSONObject());
		}

		return infoJsonArray.toString();
	}

	public final void addPatientInfo(Context context, String name,
			String birthday, String gender, int infotype,
			PatientOperationListener listener) {
		// Adds go through the same save request as edits, with -1 as the profile key.
		modifyPatientInfo(context, -1, name, birthday, gender, infotype, listener);
	}

	public final void modifyPatientInfo(Context context, int pk, String name,
			String birthday, String gender, int infotype,
			PatientOperationListener listener) {
		PatientProfileSaveRequest saveRequest = new PatientProfileSaveRequest(pk,
				name, birthday, gender, infotype, new PatientAddCallback(this,
						listener));
		getScheduler(context).sendOperation(saveRequest);
	}

	public final void removePatientInfo(Context context, int pk,
			PatientOperationListener listener) {
		getScheduler(context).sendOperation(
				new PatientProfileDeleteRequest(pk, new ProfileDeleteCallback(
						this, pk, listener)));
	}

	/**
	 * Removes only the first matching id and saves only when something was removed.
	 */
	final void removeProfileLocally(int profileId) {
		ArrayList<PatientInfo> infoList = getLocalData();
		boolean removed = false;

		if (infoList != null && infoList.size() > 0) {
			for (int idx = 0; idx < infoList.size(); idx++) {
				if (profileId == infoList.get(idx).getPatientId()) {
					removed = true;
					infoList.remove(idx);
					break;
				}
			}
		}

		if (removed) {
			setLocalData(infoList);
		}
	}

	/**
	 * Carries the selection across a refresh by id. Example: an old selected id 7 and new ids 3
	 * and 7 leave only 7 selected; if 7 is absent, none is selected. With no old selection, the
	 * new flags stay as received.
	 */
	public final void setPatientProfiles(ArrayList<PatientInfo> newProfiles) {
		int selectedPatientId = -1;

		ArrayList<PatientInfo> oldProfiles = getLocalData();
		if (oldProfiles != null) {
			for (PatientInfo profile : oldProfiles) {
				if (profile.isIsSelected()) {
					selectedPatientId = profile.getPatientId();
					break;
				}
			}
		}

		if (selectedPatientId != -1) {
			for (PatientInfo profile : newProfiles) {
				profile.setIsSelected(profile.getPatientId() == selectedPatientId);
			}
		}

		setLocalData(newProfiles);
	}

	/**
	 * Selects the matching id and clears every other profile; an id not in the list clears them
	 * all.
	 */
	public final void setSelected(int profileId) {
		ArrayList<PatientInfo> infoList = getLocalData();

		if (infoList != null) {
			for (PatientInfo profile : infoList) {
				if (profile.getPatientId() == profileId) {
					profile.setIsSelected(true);
				} else {
					profile.setIsSelected(false);
				}
			}
		}

		// Called even when no list is stored, in which case it passes null to setLocalData.
		setLocalData(infoList);
	}
}
