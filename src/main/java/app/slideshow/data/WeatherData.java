/*
 * Holds one weather snapshot (location, time values, current readings and a range of temperatures)
 * as immutable fields, with value-based equality over all thirteen of them. Instances come from
 * its one constructor, which rejects a null iconUrl but accepts null for the other strings.
 */
package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherData {

    public final String cityName;

    public final String country;

    public final String iconUrl;
    public final int timezone;
    public final double latitude;
    public final double longitude;
    public final int dt;
    public final double temp;
    public final int humidity;

    public final String weather;
    public final double tempMin;
    public final double tempMax;
    public final double pop;

    /**
     * The parameter order differs from the field declaration order; equals, hashCode and toString
     * all follow this parameter order.
     */
    public WeatherData(String country, int timezone, String cityName, double latitude, double longitude, int dt, double temp, int humidity, String weather, String iconUrl, double tempMin, double tempMax, double pop) {
        Intrinsics.checkNotNullParameter(iconUrl, "iconUrl");
        this.country = country;
        this.timezone = timezone;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dt = dt;
        this.temp = temp;
        this.humidity = humidity;
        this.weather = weather;
        this.iconUrl = iconUrl;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.pop = pop;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeatherData)) {
            return false;
        }
        WeatherData weatherData = (WeatherData) obj;
        // Doubles are compared with Double.compare, so two NaN readings count as equal while 0.0
        // and -0.0 do not, which keeps equals consistent with Double.hashCode.
        return Intrinsics.areEqual(this.country, weatherData.country) && this.timezone == weatherData.timezone && Intrinsics.areEqual(this.cityName, weatherData.cityName) && Double.compare(this.latitude, weatherData.latitude) == 0 && Double.compare(this.longitude, weatherData.longitude) == 0 && this.dt == weatherData.dt && Double.compare(this.temp, weatherData.temp) == 0 && this.humidity == weatherData.humidity && Intrinsics.areEqual(this.weather, weatherData.weather) && Intrinsics.areEqual(this.iconUrl, weatherData.iconUrl) && Double.compare(this.tempMin, weatherData.tempMin) == 0 && Double.compare(this.tempMax, weatherData.tempMax) == 0 && Double.compare(this.pop, weatherData.pop) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds each field in constructor order, multiplying the running value by 31 before adding
        // each numeric field's hash; the strings cityName, weather and iconUrl go through
        // hashCombine.
        return Double.hashCode(this.pop) + ((Double.hashCode(this.tempMax) + ((Double.hashCode(this.tempMin) + hashing.HashUtils.hashCombine(hashing.HashUtils.hashCombine((Integer.hashCode(this.humidity) + ((Double.hashCode(this.temp) + ((Integer.hashCode(this.dt) + ((Double.hashCode(this.longitude) + ((Double.hashCode(this.latitude) + hashing.HashUtils.hashCombine((Integer.hashCode(this.timezone) + (this.country.hashCode() * 31)) * 31, 31, this.cityName)) * 31)) * 31)) * 31)) * 31)) * 31, 31, this.weather), 31, this.iconUrl)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Lists all thirteen fields in constructor order.
        return "OpenWeatherMapData(country=" + this.country + ", timezone=" + this.timezone + ", cityName=" + this.cityName + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", dt=" + this.dt + ", temp=" + this.temp + ", humidity=" + this.humidity + ", weather=" + this.weather + ", iconUrl=" + this.iconUrl + ", tempMin=" + this.tempMin + ", tempMax=" + this.tempMax + ", pop=" + this.pop + ")";
    }

}
