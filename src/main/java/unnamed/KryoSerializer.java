/*
 * Loads a BuildingMap from a MapSource. A FileMapSource is read from a Kryo binary cache beside
 * the JSON file when that cache exists and reads. Otherwise the JSON is parsed and the cache is
 * written for the next load. Any other source is parsed from its stream on every call. One static
 * Kryo instance, set up in the static block, serves all cache reads and writes.
 */
package unnamed;

import org.objenesis.strategy.StdInstantiatorStrategy;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Kryo.DefaultInstantiatorStrategy;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class KryoSerializer 
{
	private static Kryo kryo;
	
	/**
	 * Kryo numbers classes in the order they are registered, so inserting, removing or reordering
	 * entries changes the binary format, and existing .bin files no longer match it; readCache
	 * deletes a cache it cannot read.
	 */
	static 
	{
		kryo = new Kryo();
		kryo.register(MapInfo.class);
		kryo.register(MicelloTransformation.class);
		kryo.register(CommunityTransformMap.class);
		kryo.register(MapIndex.class);
		kryo.register(GeoRef.class);
		kryo.register(LinkCore.class);
		kryo.register(LinkId.class);
		kryo.register(LinkType.class);
		kryo.register(NetPosition.class);
		kryo.register(NetworkGraphCore.class);
		kryo.register(NetworkPath.class);
		kryo.register(NodeCore.class);
		kryo.register(NodeId.class);
		kryo.register(SubMapCore.class);
		kryo.register(SubMapGroup.class);
		kryo.register(SuggestedBeaconPlacementContainer.class);
		kryo.register(SignalLevels.class);
		kryo.register(RadioLink.class);
		kryo.register(RadioMap.class);
		kryo.register(QuantityContainer.class);
		kryo.register(BeaconType.class);
		kryo.register(QuantityIdentifier.class);
		kryo.register(Quantity.class);
		kryo.register(Point2D.class);
		kryo.register(Point3D.class);
		kryo.register(UniqueId.class);
		kryo.register(Version.class);		
		kryo.register(MonitoredRegions.class);
		kryo.register(GenericBeacon.class);
		kryo.register(Beacon.class);
		kryo.register(GenericSlBeacon.class);
		kryo.register(SlBeaconName.class);
		kryo.register(BeaconName.class);
		kryo.register(NullQuantity.class);
		kryo.register(Wifi2p4GHz.class);
		kryo.register(Wifi5GHz.class);
		kryo.register(WifiGeneric.class);
		// Objects are built through a no-argument constructor when the class has one, and
		// otherwise by Objenesis without running any constructor.
		kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
	}
	
	public static BuildingMap load(MapSource aMapSource) throws ParseException, LocationException, IOException 
	{
		if (aMapSource instanceof FileMapSource) 
		{
			FileMapSource inputFileSource = (FileMapSource) aMapSource;
            // Plain string concatenation, so the separator between baseDir and path must already
            // be part of one of them.
            File sourceFile = new File(inputFileSource.baseDir + inputFileSource.path);
			// A cache that exists and reads is returned without being compared with the JSON file,
			// so edits to the JSON take effect only once the .bin file is gone.
			BuildingMap readCache = readCache(sourceFile);
			if (readCache != null) 
			{
				return readCache;
			}
			
			// read json source
			BuildingMap object = BuildingMap.loadFile(sourceFile);
			
			// write kryo serialization and return
			Output serializationStream = new Output(new FileOutputStream(cacheFile(sourceFile)));
            try
            {
                kryo.writeObject(serializationStream, object);
            }
            finally
            {
                // A cache left partial is refused and deleted by readCache next time.
                serializationStream.close();
            }
            
            return object;
		} 
		else 
		{
			return readStream(aMapSource);
		}
	}

	/**
	 * Returns null both when no cache exists and when it fails to read; in the second case the
	 * file is deleted so the next load rebuilds it from JSON.
	 */
	private static BuildingMap readCache(File file) 
	{
		File cacheFile = cacheFile(file);
		if (cacheFile.exists()) 
		{
			BuildingMap map = null;
			try 
			{
				try (Input input = new Input(new FileInputStream(cacheFile)))
				{
					map = kryo.readObject(input, BuildingMap.class);
				}
			} 
			catch (Exception e) 
			{
				// unreadable cache: discard it
				map = null;
				cacheFile.delete();
			}
			return map;
		} 
		else 
		{
			return null;
		}
	}

	/**
	 * The finally block closes the stream even when the parser throws.
	 */
	private static BuildingMap readStream(MapSource aMapSource) throws ParseException, LocationException, IOException 
	{
		InputStream stream = null;
		try 
		{
			stream = aMapSource.openStream();
			return BuildingMap.loadStream(stream);
		} 
		finally 
		{
			if (stream != null) 
			{
				stream.close();
			}
		}
	}

	/**
	 * The cache path is the source's absolute path plus .bin; for example, /maps/a.json becomes
	 * /maps/a.json.bin.
	 */
	private static File cacheFile(File aSourceFile) 
	{
		return new File(aSourceFile.getAbsolutePath() + ".bin");
	}
}
