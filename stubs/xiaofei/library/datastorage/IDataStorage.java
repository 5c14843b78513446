// Stand-in for the xiaofei datastorage library: stores objects under an id and loads them back.
package xiaofei.library.datastorage;

public interface IDataStorage {

    <T> T load(Class<T> c, String id);

    void storeOrUpdate(Object o, String id);
}
