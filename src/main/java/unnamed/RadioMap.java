package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RadioMap implements Entity {
	protected Version						version									= new Version(
																						"4.0.0");
	protected Map<LinkId, RadioLink>		links;
	protected QuantityContainer				index;
	protected static final NavigationSettings	config									= NavigationSettings
																								.getInstance();

	/** Describes which channels are in links */
	public Map<QuantityIdentifier, Set<LinkId>>	linksByChannel;
	MonitoredRegions						monitoredRegions; // can be null

	protected RadioMap() {
		this(new HashMap<LinkId, RadioLink>());
	}

	private RadioMap(final Map<LinkId, RadioLink> links) {
		// the index is built from the given links
		this(links, RadioMap.buildIndex(links));
	}

	public RadioMap(final Map<LinkId, RadioLink> links,
			final QuantityContainer index) {
		// The caller's map is shared, not copied, so later changes to it show through getLink,
		// getLinkIds and the likelihood code. linksByChannel does not follow those changes,
		// because it is only computed here.
		this.links = links; // do not copy/clone collection
		this.index = index;
		// This must run after index is assigned, because it iterates the index. It also runs
		// before the consistency check, so it still sees the links.
		linksByChannel = buildLinksByChannel();
		// When the index lacks a channel used by some link, both links and index are nulled. The
		// map is then unusable: hasLinks() returns false, and getLink, getLinkIds and
		// computeLikelihoods would throw NullPointerException. linksByChannel was already built
		// from the original data and is kept.
		if (!isConsistent()) {
			this.links = null;
			this.index = null;
			return;
		}
	}

	public final RadioLink getLink(final LinkId id) {
		return links.get(id);
	}

	/** Returns a set of ids of the existing links */
	public final Set<LinkId> getLinkIds() {
		return links.keySet();
	}

	/** Returns true if the index contains every channel of the links */
	public final boolean isConsistent() {
		QuantityContainer newIndex = RadioMap.buildIndex(links);
		// A channel set that is larger than the index's can never be contained in it, so the size
		// test settles that case before containsAll runs. This check only covers index ⊇ channels
		// of links; extra channels in the index are allowed.
		return newIndex.quantityByUid.keySet()
				.size()
				// make a containsAll check
				<= index.quantityByUid.keySet().size()
				&& index.quantityByUid.keySet().containsAll(
						newIndex.quantityByUid.keySet());
	}

	/** Builds signal index out of the given map of links */
	private static QuantityContainer buildIndex(
			final Map<LinkId, RadioLink> links) {
		QuantityContainer index = new QuantityContainer();
		if (links == null) {
			return index;
		}

		// collect the channels of all links
		for (final LinkId l : links.keySet()) {
			RadioLink dhl = links.get(l);
			// Unlike buildLinksByChannel, this loop does not guard against a null radioData, so
			// such a link throws here.
			for (QuantityIdentifier i : dhl.radioData.keySet()) {
				if (!index.quantityByUid.containsKey(i)) {
					// this is a new channel
					index.add(i);
				}
			}
		}
		return index;
	}

	/** Populates the array linksByChannel */
	private Map<QuantityIdentifier, Set<LinkId>> buildLinksByChannel() {
		Map<QuantityIdentifier, Set<LinkId>> result = new HashMap<QuantityIdentifier, Set<LinkId>>();
		if (this.links == null) {
			return result;
		}
		// go over channels to see which links have them
		Set<LinkId> links = this.links.keySet();
		for (final QuantityIdentifier c : index) {
			// A TreeSet keeps each channel's link ids sorted, which requires LinkId to be
			// comparable.
			Set<LinkId> onChannel = new TreeSet<LinkId>();
			for (final LinkId l : links) {
				if (this.links.get(l).radioData != null
						&& this.links.get(l).radioData.containsKey(c)) {
					onChannel.add(l);
				}
			}
			result.put(c, onChannel);
		}
		return result;
	}

	@Override
	public String toString() {
		String result = "RadioMap: ";
		if (hasLinks()) {
			result += "radio map is available!\n";
			for (final LinkId l : links.keySet()) {
				result += links.get(l).toString() + "\n";
			}
		} else {
			result += "radio map is not available!\n";
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (index == null ? 0 : index.hashCode());
		result = prime * result + (linksByChannel == null ? 0 : linksByChannel.hashCode());
		result = prime * result + (links == null ? 0 : links.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RadioMap other = (RadioMap) obj;
		if (index == null) {
			if (other.index != null) {
				return false;
			}
		} else if (!index.equals(other.index)) {
			return false;
		}
		if (linksByChannel == null) {
			if (other.linksByChannel != null) {
				return false;
			}
		} else if (!linksByChannel.equals(other.linksByChannel)) {
			return false;
		}
		if (links == null) {
			if (other.links != null) {
				return false;
			}
		} else if (!links.equals(other.links)) {
			// When Map.equals fails, the key sets and each link are compared again in both
			// directions. The result is the same as Map.equals for plain maps.
			if (!links.keySet()
					.containsAll(other.links.keySet())) {
				return false;
			}
			if (!other.links.keySet()
					.containsAll(links.keySet())) {
				return false;
			}
			for (final LinkId l : links.keySet()) {
				if (!links.get(l)
						.equals(other.links.get(l))) {
					return false;
				}
			}
		}
		return true;
	}

	// ---------------------------- MODIFBLE_CODE -----------------------------
	// ---------------------------- MODIFBLE_CODE -----------------------------
	// ---------------------------- MODIFBLE_CODE -----------------------------

	/**
	 * Retains only the measurements above the minimum expected level that one
	 * of the filters accepts.
	 */
	public final List<? extends LocationMeasurement> selectMeasurements(
			final List<? extends LocationMeasurement> measurements) {
		// Create measurement filters
		List<MeasurementFilter> filters = new ArrayList<MeasurementFilter>();

		filters.add(new ConnectableBeaconFilter(index));
		filters.add(new IbeaconFilter(index));
		filters.add(new SlGenericBleMeasurementFilter(index));
		filters.add(new KnownBeaconFilter(index));

		List<LocationMeasurement> result = new ArrayList<LocationMeasurement>();
		// select only those above the minimum expected level
		for (final LocationMeasurement m : measurements) {
			// Measurements at or below the minimum expected level are dropped before any filter
			// sees them. Exactly equal to the threshold also counts as dropped.
			if (!(m.getRssi() > config.minWifiExpectedLevel)) {
				continue;
			}
			// try to find filter that recognizes the measurement
			for (final MeasurementFilter filter : filters) {
				MeasurementFilter finalFilter = filter;
				LocationMeasurement iterationResult = finalFilter.filter(m);
				if (iterationResult != null) {
					result.add(iterationResult);
					break;
				}
			}
		}
		return result;
	}

	/** Indicates whether there are available radio links */
	public final boolean hasLinks() {
		return links != null && !links.isEmpty();
	}

	/**
	 * Returns a vector of probabilities P(x) to observe the measured signal
	 * strength if the user is at each of the given states
	 */
	public final double[] computeLikelihoods(
			final List<? extends LocationMeasurement> measurements,
			final List<NetPosition> states) {
		// WiFi channels can be of different type (ranging from 2.4 Ghz to 5
		// GHz)
		// We can only compare them against each other so we have to divide them
		// based on their band.
		RecordBatch recordEntryListByBand = RadioMap.splithByBand(measurements);

		// When a band group is too small or empty, result keeps the initial values from
		// MathUtil.createArray.
		double[] result = MathUtil.onesArray(states.size());
		// WiFi measurements (2.4 GHz and 5GHz)
		if (config.useRelativeWifi) {
			// 2.4 GHz
			if (recordEntryListByBand.entries.size() > config.minNrWifi) {
				MathUtil.multiplyInPlace(
						result,
						computeRegressed(
								recordEntryListByBand.entries,
								states,
								config.wifiMeasurementVariance));
			}

			// 5 GHz
			if (recordEntryListByBand.pending.size() > config.minNrWifi) {
				MathUtil.multiplyInPlace(
						result,
						computeRegressed(
								recordEntryListByBand.pending,
								states,
								config.wifiMeasurementVariance));
			}

			// Generic bluetooth measurements
			if (recordEntryListByBand.archived.size() > config.minNrWifi) {
				MathUtil.multiplyInPlace(
						result,
						computeRegressed(
								recordEntryListByBand.archived,
								states,
								config.bluetoothMeasurementVariance));
			}
		} else {
			// 2.4 GHz
			if (!recordEntryListByBand.entries.isEmpty()) {
				MathUtil.multiplyInPlace(
						result,
						computeDirect(
								recordEntryListByBand.entries,
								states,
								config.wifiMeasurementVariance));
			}

			// 5 GHz
			if (!recordEntryListByBand.pending.isEmpty()) {
				MathUtil.multiplyInPlace(
						result,
						computeDirect(
								recordEntryListByBand.pending,
								states,
								config.wifiMeasurementVariance));
			}

			// Generic bluetooth measurements
			if (!recordEntryListByBand.archived.isEmpty()) {
				MathUtil.multiplyInPlace(
						result,
						computeDirect(
								recordEntryListByBand.archived,
								states,
								config.bluetoothMeasurementVariance));
			}

		}
		return result;
	}

	/**
	 * Splits the measurements by band; throws if a measurement belongs to no
	 * handled band.
	 */
	private static RecordBatch splithByBand(
			final List<? extends LocationMeasurement> measurements) {
		RecordBatch result = new RecordBatch();
		result.entries = RadioMap.filterByBand(
				measurements,
				BeaconType.WIFI_2p4GHz);
		result.pending = RadioMap.filterByBand(
				measurements,
				BeaconType.WIFI_5GHz);
		result.archived = RadioMap.filterByBand(
				measurements,
				BeaconType.BLE_IBEACON);
		result.archived.addAll(RadioMap.filterByBand(
				measurements,
				BeaconType.BLE_GENERIC));
		result.archived.addAll(RadioMap.filterByBand(
				measurements,
				BeaconType.BLE_SLGENERIC));

		// Each measurement must fall into exactly one of the five beacon types. Any other
		// capability makes the counts differ, so the whole call throws instead of silently
		// ignoring it.
		if (result.entries.size() + result.pending.size()
				+ result.archived.size() != measurements.size()) {
			throw new RuntimeException(
					"Not all radio measurements are handled!");
		}

		return result;
	}

	/**
	 * Splits the measurements by band and returns the batch's exceedsLimit()
	 * result.
	 */
	public static boolean containsWifi(
			final List<? extends LocationMeasurement> measurements) {
		// WiFi channels can be of different type (ranging from 2.4 Ghz to 5
		// GHz)
		// We can only compare them against each other so we have to divide them
		// based on their band.
		RecordBatch recordEntryListByBand = RadioMap.splithByBand(measurements);
		return recordEntryListByBand.exceedsLimit();
	}

	/**
	 * Calculates directly [P(x)] for each x given a list of measurements
	 * (RSSIs)
	 */
	private double[] computeDirect(
			final List<? extends LocationMeasurement> measurements,
			final List<NetPosition> states,
			final double rssVariance) {
		final int nMeasurements = measurements.size();
		final int nPoints = states.size();

		final double[] measurementRssis = RadioMap.extractLevels(measurements);

		final double[] likelihoods = new double[nPoints];
		for (int i = 0; i < nPoints; i++) {
			double[] rssisPredictions = predictRssi(states.get(i), measurements);

			// The likelihood is a product over measurements, so it starts at 1. An empty list
			// therefore leaves it at 1.
			likelihoods[i] = 1.0f;
			for (int j = 0; j < nMeasurements; j++) {
				// Predictions below the minimum expected level are raised to that level before the
				// difference is taken.
				double personalPredictionError = Math.max(
						rssisPredictions[j],
						config.minWifiExpectedLevel);
				likelihoods[i] *= RadioMap.clampLikelihood(
						measurementRssis[j] - personalPredictionError,
						rssVariance);
			}
		}

		return likelihoods;
	}

	/** Returns probability P(x); noise and RSSI's variance parameters are given */
	private double[] computeRegressed(
			final List<? extends LocationMeasurement> measurements,
			final List<NetPosition> xPos,
			final double rssVariance) {
		final int nMeasurements = measurements.size();
		final int nPoints = xPos.size();

		final double[] measuredRssis = RadioMap.extractLevels(measurements);

		final double[] likelihoods = new double[nPoints];
		for (int x = 0; x < nPoints; x++) {
			// get the usual RSS values
			final double[] rssisPredictions = predictRssi(xPos.get(x), measurements);

			// fit linear regression rssiDifference(rssi)
			final double[] difsNew = new double[rssisPredictions.length];
			// (on user's vs regular values)
			ArrayList<Double> difsForRegression = new ArrayList<Double>();
			ArrayList<Double> rssiForRegression = new ArrayList<Double>();
			for (int i = 0; i < rssisPredictions.length; i++) {
				// Only predictions above the floor take part in the regression. The others are
				// clamped to the floor in place, which changes the predictions used further down.
				if (rssisPredictions[i] > config.minWifiExpectedLevel) {
					// add to regression dataset
					difsForRegression.add(measuredRssis[i] - rssisPredictions[i]);
					rssiForRegression.add(rssisPredictions[i]);

				} else { // cap the expected measurements at the minimum expected level
					rssisPredictions[i] = config.minWifiExpectedLevel;
				}
			}
			// compute slope
			double slope = 0.0;
			// A slope needs at least two points. With fewer, the slope stays 0 and the correction
			// below vanishes.
			if (difsForRegression.size() >= 2) { // at least two points to fit
				slope = MathUtil.leastSquaresSlope(
						rssiForRegression,
						difsForRegression,
						-100.0,
						0.0);
			}
			// now apply the linear fit
			for (int i = 0; i < rssisPredictions.length; i++) {
				// R = y - x = b1 * x + b0
				double regressedRssi = slope
						* (rssisPredictions[i] - (-100.0))
						+ 0;
				// The residual removes both the prediction and the fitted bias from the measured
				// value.
				difsNew[i] = measuredRssis[i] - regressedRssi - rssisPredictions[i];
			}

			likelihoods[x] = 1.0f;
			for (int i = 0; i < nMeasurements; i++) {
				// multiply in the likelihood of this measurement
				likelihoods[x] *= RadioMap.clampLikelihood(difsNew[i], rssVariance);
			}
		}
		return likelihoods;
	}

	private static double clampLikelihood(
			final double delta,
			final double rssVariance) {
		// Each factor is clamped to the range [0, rssVariance] and raised to at least
		// minWifiLikelihood. This floor stops one measurement from driving the whole product to
		// zero.
		return Math.max(
				MathUtil.gaussianPdf(delta, 0.0, rssVariance),
				config.minWifiLikelihood);
	}

	/**
	 * Filter a list of measurements and create a new list with only the
	 * measurements on the given band.
	 * 
	 * @param band
	 *            Beacon type to filter for
	 * @return new list with beaconTypes that match the filter
	 */
	private static List<LocationMeasurement> filterByBand(
			final List<? extends LocationMeasurement> measurements,
			final BeaconType band) {
		List<LocationMeasurement> result = new ArrayList<LocationMeasurement>();
		for (final LocationMeasurement measurement : measurements) {
			if (measurement.getCapabilities()
					.equals(band)) {
				result.add(measurement);
			}
		}
		return result;
	}

	/** Returns an array of received signal strength predictions */
	private double[] predictRssi(
			final NetPosition xPos,
			final List<? extends LocationMeasurement> measurements) {
		double[] result = new double[measurements.size()];
		int resultIndex = 0;
		for (LocationMeasurement measurement : measurements) {
			// The state's linkId must exist in links; otherwise get returns null and levelAt
			// throws.
			result[resultIndex++] = links.get(xPos.linkId)
					.levelAt(
							xPos.distance,
							measurement.getSource(),
							config.interpolateWithLevelFloor);
		}

		return result;
	}

	/**
	 * Extracts the RSSI levels (as doubles) from a list of measurements
	 */
	private static double[] extractLevels(
			final List<? extends LocationMeasurement> measurements) {
		final double[] result = new double[measurements.size()];
		int resultIndex = 0;
		for (final LocationMeasurement m : measurements) {
			result[resultIndex++] = m.getRssi();
		}
		return result;
	}

	// ---------------------------- END MODIFBLE_CODE -------------------------
	// ---------------------------- END MODIFBLE_CODE -------------------------
	// ---------------------------- END MODIFBLE_CODE -------------------------

	// ---------------------------- I/O RELATED CODE --------------------------
	// ---------------------------- I/O RELATED CODE --------------------------
	// ---------------------------- I/O RELATED CODE --------------------------

	public final void write(final JsonWriter out)
			throws IOException {
		out.writeArrayFieldStart("radioLinks");
		for (final LinkId linkId : links.keySet()) {
			RadioLink link = links.get(linkId);
			out.writeStartObject();
			// Link ids are written as ints.
			out.value("id", Integer.valueOf(link.linkId.value).intValue());
			out.value("n", link.numberOfPoints);
			out.value("di", link.distanceInterval);
			out.writeRaw("\n");

			// Write the beacon quantityData for this interval, separated by
			// quantity
			out.writeArrayFieldStart("data");

			// Quantity ids are sorted so the output order does not depend on the map's iteration
			// order.
			List<QuantityIdentifier> quantityIds = new ArrayList<QuantityIdentifier>(link.radioData.keySet());
			Collections.sort(quantityIds);
			for (final QuantityIdentifier quantityId : quantityIds) {
				out.writeStartObject();
				out.value("id", quantityId.toKey());
				out.writeArrayFieldStart("levels");
				SignalLevels levels = link.radioData.get(quantityId);

				// levels are written in a row as an array
				for (int i = 0; i < levels.levels.length; i++) {
					// Each level is rounded to one decimal, so reading the file back does not
					// restore the exact values.
					out.writeRawValue(MathUtil.formatOneDecimal(
							levels.getLevel(i),
							1)); // only keep 1 decimal
				}
				// Each endArray here closes the levels list opened by name, and the endArray at
				// the end of a link closes its data list. Keep each name paired with its endArray.
				out.writeEndArray();
				out.endObject();
				out.writeRaw("\n");
			}
			// finish off the link descriptor
			out.writeEndArray();
			out.endObject();
		}
		// finish the radio map
		out.writeEndArray();

		// write monitored regions
		if (monitoredRegions != null) {
			out.writeRaw("\n");
			out.writeArrayFieldStart("monitoredRegions");
			MonitoredRegions.writeMonitoredRegion(
					out,
					monitoredRegions,
					"beaconsIds");
			out.endObject();
			out.writeRaw("\n");
		}
	}
}
