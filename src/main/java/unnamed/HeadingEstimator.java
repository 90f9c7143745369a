/*
 * Fuses magnetometer, accelerometer and gyroscope samples into a heading in radians. Accelerometer
 * samples keep a low-pass gravity vector and set the stationary flag while the acceleration
 * perpendicular to gravity is strong. Gyro rates projected on gravity integrate the heading
 * between magnetometer samples and are summed in delta and N. Each magnetometer sample then
 * corrects the heading with a variance-weighted update, gated by a windowed sum of normalised
 * gyro-versus-magnetic errors held in SampleBuffer. notifyHeadingChanged sends throttled reports
 * to listener, and updateModel supplies the declination offset added to magnetic headings.
 */
package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.ConfidenceLevel;

public final class HeadingEstimator implements SensorMeasurementListener
{
    /** Low-pass filtered gravity vector. */
    private double gx, gy, gz;
    
    /**
     * Radians; -100 means not yet set before the first magnetometer sample.
     */
    private double heading; //current heading estimate
    /**
     * Magnetic heading of the latest magnetometer sample plus heading_offset.
     */
    private double targetHeading;
    /** Sum of gyro rate samples since the last magnetometer update. */
    private double delta;
    /**
     * Horizontal magnetic components; sinh and cosh feed atan2.
     */
    private double sinh, cosh, zh;
    /**
     * Reference heading reset to each magnetic heading, so the next sample can be compared with it
     * plus the gyro rotation; -100 when unset.
     */
    private double filtheading;
    /**
     * Uncertainty of heading: 1000 means unknown, gyro integration raises it and updateHeading
     * lowers it.
     */
    private double variance;
    /**
     * Declination in radians from updateModel; 0 until that is called.
     */
    private double heading_offset;
    /** The time since the last gyroscope event. */
    private double dt_; 
    /** The time at which the last gyroscope event occurred. */
    private double t_;
    /** The time of a previous accelerometer event, together with calibrationCount, is used to assess the sampling rate. */
    private double tAccelLast;
    /** The number of gyro samples accumulated since the last magnetometer update. */
    private int N;
    /** A buffer of calculated errors between the gyro-predicted magnetic heading and the predicted magnetic heading. */
    private SampleBuffer buffer;
    /**
     * Once set by an accepted gyroscope sample it stays true, because neither reset nor any other
     * method here clears it.
     */
    private boolean hasMotion = false;
    /**
     * While true, magnetometer and gyroscope samples clear the buffered error state instead of
     * updating the heading.
     */
    private boolean stationary = false;
    /** Samples left before the device counts as still again after a strong acceleration. */
    private int settleCountdown = 0;
    /** Sample counter while the sampling rate is estimated, afterwards the estimated sampling rate. */
    private int calibrationCount;
    /** True while the accelerometer sampling rate is still being estimated. */
    private boolean calibrated;
    /** Accumulated buffered error between the gyro and magnetic headings. */
    private double stepHeadingOffset;
    /**
     * False until the first accelerometer sample seeds gravity; until then magnetometer x and y
     * are used unprojected.
     */
    private boolean hasGravity;
    private boolean firstSample;
    public HeadingListener listener = null;
    private boolean manualMode;
    /**
     * Time of the latest magnetometer sample; report throttling uses it for gyro-driven reports as
     * well.
     */
    private long timestamp = 0;
    /** Nanosec timestamp of the last heading report. */
    private long timeOfLastReport = 0;
    /** Heading sent in the last report. */
    private double lastReportedHeading = 0;
    
    private NavigationSettings settings = NavigationSettings.getInstance();
    
    /**
     * calibrationCount -10 skips ten accelerometer samples and then measures the rate from the
     * interval between the tenth and eleventh; dt_ defaults to 0.01 s until two gyro samples
     * arrive.
     */
    public HeadingEstimator(boolean manualMode) {
        this.manualMode = manualMode;
        heading = -100;
        variance = 1000;
        
        filtheading = -100;
        delta = 0;
        N = 0;
        
        this.gx = -100;
        this.gy = -100;
        this.gz = -100;
        t_ = -1;
        dt_ = 1.0 / 100;
        calibrationCount = -10;
        tAccelLast = 0;
        calibrated=true;
        
        stepHeadingOffset = 0;
        heading_offset=0;
        
        hasGravity = false;
        buffer=new SampleBuffer();
        firstSample = true;
        geomagneticModel=new GeomagneticModel();
    }
    
    @Override
    public final void flush() {
        reset();
    }
    
    /**
     * Clears filter state but keeps heading, heading_offset, the sampling-rate estimate and gy and
     * gz; setting gx to -100 makes the next accelerometer sample reseed gravity.
     */
    private void reset() {
        variance=1000;
        filtheading=-100;
        delta = 0;
        N = 0;
        gx = -100;
        stepHeadingOffset = 0;
        hasGravity = false;
        firstSample = true;
    }
    
    @Override
    public final void onMagnetometer(MagnetometerMeasurement event) {
        // Recorded before any early return, so throttling also sees ignored samples.
        timestamp = event.time; //in nanoseconds
        // In manual mode with the gyro enabled, the heading comes only from the gyro and the
        // reference direction.
        if (manualMode && settings.useGyro) return;
        
        if (this.stationary) {
            buffer.clear();
            // Variance 1000 makes the next correction strong: updateHeading then uses K =
            // 1000/1250 = 0.8.
            variance = 1000;
            delta = 0;
            N = 0;
            stepHeadingOffset = 0;
        } else {
            if (hasGravity) {
                // Remove the gravity component and rotate into the horizontal plane
                double m = (event.magneticX*gx + event.magneticY*gy + event.magneticZ*gz)/(gx*gx + gy*gy + gz*gz);
                sinh = event.magneticX - m*gx;
                cosh = event.magneticY - m*gy;
                zh = event.magneticZ - m*gz;
                double m_di3mz = gz*cosh-gy*zh;
                double m_di3my = gy*cosh+gz*zh;
                cosh = m_di3mz;
                zh = m_di3my;
            } else {
                sinh = event.magneticX;
                cosh = event.magneticY;
            }
            // For example, sinh 0 and cosh 1 give 0, while sinh 1 and cosh 0 give -PI/2, each plus
            // the declination.
            targetHeading = -Math.atan2(sinh, cosh) + this.heading_offset;

            if(firstSample) {
                this.heading = targetHeading;
                this.variance = 1000;
                this.filtheading = this.targetHeading;
                firstSample = false;
            } else {
                if (hasMotion && settings.useGyro) {
                    
                    double gyrSample = delta;

                    // Per-sample gyro noise variance, 6.25e-6.
                    double gam_r = Math.pow(0.0025, 2);

                    // Normalized squared error between the magnetic heading and the gyro-propagated heading
                    filtheading = this.wrapAngle(filtheading);
                    // delta*dt_ approximates the rotation since the last magnetometer sample,
                    // using the latest gyro interval for every summed sample.
                    double emg1 = targetHeading - filtheading - gyrSample*dt_;
                    double varmg = Math.pow(0.1, 2);
                    // E.g. an error of 0.1 with N 100 and dt_ 0.01: the gyro term is 6.25e-8, so
                    // theta is about 0.01/0.02 = 0.5.
                    double theta = (Math.pow(emg1, 2)) / (N*gam_r*Math.pow(dt_, 2)+2*varmg);
                    this.buffer.add(theta, event.time);
                    // Windowed sum of theta over maxBufferTime.
                    this.stepHeadingOffset = buffer.sum;

                    this.delta = 0;
                    this.N = 0;
                    this.filtheading = targetHeading;

                    // The magnetic correction is skipped when the summed error exceeds
                    // thresholdFactor*maxBufferTime, unless variance is above 100 and the heading
                    // is still unsettled.
                    if (stepHeadingOffset < settings.thresholdFactor*settings.maxBufferTime || this.variance > 100)
                        updateHeading();
                } else {
                    // Without gyro data every magnetometer sample corrects the heading.
                    updateHeading();
                }
            }
        }

        // In manual mode with the gyro on, reports come from onGyroscope instead.
        if (!manualMode) notifyHeadingChanged();
        else {
            if (manualMode && !settings.useGyro) notifyHeadingChanged();
            }
    }
    
    @Override
    public final void onAccelerometer(AccelerometerMeasurement event) {
        // calibrated is true while the rate is still being estimated.
        if (calibrated) {
            // Estimate the sampling rate from the interval between two samples
            double t = event.time; //in nanoseconds
            if (calibrationCount<0) {
                calibrationCount++;
                tAccelLast = t;
            } else if (calibrationCount==0) {
                double fs = 1 / ((t - tAccelLast) * 1e-9);
                // Above 1000 Hz the estimate is dropped; -2 leads to a new measurement between the
                // second and third following samples.
                if (fs>1000) {
                    calibrationCount = -2;
                } else {
                    // E.g. a 0.02 s interval gives 50; the value is later used as the settle
                    // countdown and for the filter constant.
                    calibrationCount =  (int)fs;
                    calibrated = false;
                }
            }
        }
        if (gx==-100) {
            gx = event.xAcceleration;
            gy = event.yAcceleration;
            gz = event.zAcceleration;
            hasGravity = true;
        } else {
            double m1 = (event.xAcceleration*gx + event.yAcceleration*gy + event.zAcceleration*gz)/(gx*gx + gy*gy + gz*gz);
            double accx = event.xAcceleration - m1*gx;
            double accy = event.yAcceleration - m1*gy;
            double accz = event.zAcceleration - m1*gz;
            double accv = Math.sqrt(accx*accx + accy*accy + accz*accz);
            // Strong acceleration keeps stationary set for 25 samples before the rate is known,
            // afterwards for one second's worth of samples.
            if (accv>1) {
                if (calibrated) settleCountdown = 25;
                else settleCountdown = calibrationCount;
                this.stationary = true;
            } else if (settleCountdown>0) settleCountdown--;
            else this.stationary = false;
            double alpha = 0.98;
            // E.g. 50 Hz gives alpha 0.97 and 100 Hz gives 0.985, so the smoothing time stays near
            // 1/1.5 s whatever the rate.
            if (!calibrated) alpha = 1 - 1.5 / calibrationCount;
            gx = alpha*gx + (1 - alpha)*event.xAcceleration;
            gy = alpha*gy + (1 - alpha)*event.yAcceleration;
            gz = alpha*gz + (1 - alpha)*event.zAcceleration;
        }
    }
    
    @Override
    public final void onGyroscope(GyroMeasurement event) {
        if (settings.useGyroBias && settings.gyroBias != null) {
            GyroBias gyroBias = settings.gyroBias;
            event = new GyroMeasurement(new LogRecordTime(), event.time,
                event.rateX-gyroBias.getXBias(),
                event.rateY-gyroBias.getYBias(), 
                event.rateZ-gyroBias.getZBias());
        }
        // Gyro data is used only for the step-level heading or in manual mode.
        if (!settings.useSLHeading && !manualMode) return;

        if (!settings.useGyro) return;

        hasMotion = true;

        if (this.stationary) {
            this.buffer.clear();
            this.variance = 1000;
            this.filtheading = -100;
            this.delta = 0;
            this.N = 0;
            this.stepHeadingOffset = 0;
        } else {
            // Rotation rate around the gravity axis
            double m = Math.sqrt(gx*gx + gy*gy + gz*gz);
            // Negated rate about the unit gravity axis.
            double gyrSample = -(event.rateX*gx + event.rateY*gy + event.rateZ*gz)/m;
            if (t_!=-1) dt_ = (event.time-t_)*1e-9;
            // A gap over 2 s resets the filter instead of integrating one large step; t_ is still
            // updated below.
            if (dt_ > 2.0) reset();
            else {
                this.heading += gyrSample*dt_;
                this.variance += 0.02;
                // Without a listener there is no reference direction to turn towards.
                if ((manualMode || settings.turnHeadingEstimateTowardsLink) && listener != null){
                    // Turn the heading slowly towards the reference direction or its opposite, whichever is closer
                    double ref = listener.getReferenceHeading();
                    double wrappedRef;
                    if (Math.cos(this.heading - ref) > 0) {
                        // Java % keeps the dividend's sign, so this maps ref into [-PI, PI) for
                        // ref at or above -PI; the else branch uses the opposite direction when
                        // the heading is more than 90 degrees from ref.
                        wrappedRef = (ref + Math.PI) % (2*Math.PI) - Math.PI;
                    } else {
                        wrappedRef = (ref + Math.PI + Math.PI) % (2*Math.PI) - Math.PI;
                    }
                    // Shifts the heading onto the same side as the reference so the error below
                    // stays small.
                    if(this.heading > Math.PI/4 && wrappedRef < -Math.PI/4) {
                        this.heading -= 2*Math.PI;
                    }
                    if(this.heading < -Math.PI/4 && wrappedRef > Math.PI/4) {
                        this.heading += 2*Math.PI;
                    }
                    
                    // Only the sign is used, to pick the turn direction.
                    double err = (wrappedRef - this.heading + Math.PI) % (2*Math.PI) - Math.PI;
                    // Fixed rate in radians per second; a 0.01 s interval moves the heading about
                    // 0.00044 rad.
                    double turnRate = 0.04363323129985824;
                    if (err < 0) {
                        turnRate = -0.04363323129985824;
                    }
                    this.heading += turnRate * dt_;
                    this.variance += 0.02;
                }

                // These feed the consistency check at the next magnetometer sample.
                delta += gyrSample;
                N++;
            }
            t_ = event.time;
        }
        if (settings.useGyro) notifyHeadingChanged();
    }
    
    @Override
    public final void onPressure(PressureMeasurement pressure) {
    }
    
    private double wrapAngle(double x) {
        // E.g. x 3.0 with targetHeading -3.0 becomes -3.283, leaving a difference of -0.283
        // instead of 6.0.
        if(x > Math.PI/4 && this.targetHeading < -Math.PI/4) {
            x -= 2*Math.PI;
        }
        if(x < -Math.PI/4 && this.targetHeading > Math.PI/4) {
            x += 2*Math.PI;
        }
        return x;
    }
    
    private void updateHeading() {
        this.heading = wrapAngle(this.heading);
        
        if (!hasMotion || !settings.useGyro) {
            // Without gyro propagation, adding 10 keeps the gain from decaying toward zero.
            this.variance += 10;
        }
        
        // E.g. variance 1000 gives K 0.8, variance 10 gives K of about 0.038.
        double K = this.variance / (this.variance + 250);
        this.heading += K*(targetHeading-this.heading);
        this.variance = this.variance - K * this.variance;
    }
    
    private void notifyHeadingChanged() {
        double reportedHeading;
        // % keeps the sign, so reported values lie in (-2PI, 2PI).
        if (settings.useSLHeading) reportedHeading = this.heading % (2*Math.PI);
        else reportedHeading = this.targetHeading % (2*Math.PI);
        double timeDiff = (timestamp-timeOfLastReport)*1e-9;
        double headingDiff = Math.abs(reportedHeading-lastReportedHeading);
        // Reports when enough time has passed or the heading moved enough.
        if (timeDiff>=settings.minTimeDiffForHeadingReport
            || headingDiff>=settings.minHeadingDiffForHeadingReport) {
            if (this.listener != null) {
                this.listener.onHeadingChanged(reportedHeading, com.dorvofen.location.ConfidenceLevel.CONFIRMED);
            }
            // Updated even without a listener, so throttling still advances.
            timeOfLastReport = timestamp;
            lastReportedHeading = reportedHeading;
        }
    }
    
    private GeomagneticModel geomagneticModel;
    
    public final void updateModel(com.dorvofen.location.GeoCoordinate2D point){
    
        geomagneticModel.latitude=point.getLatitude();
        geomagneticModel.longitude=point.getLongitude();
        geomagneticModel.altitude=0;
        geomagneticModel.time = 2011;
        geomagneticModel.calculate();
        
        // The declination is converted from degrees to radians and affects only later magnetometer
        // samples.
        heading_offset = geomagneticModel.declination/180*Math.PI;

    }
    
}
