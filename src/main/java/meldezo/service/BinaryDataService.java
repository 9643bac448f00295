package meldezo.service;

import com.touchcomp.basementorbinary.database.BinaryDatabase;
import meldezo.exceptions.BinaryDataException;
import meldezo.vo.ArqFotosItemCheckList;

/**
 * Reads and writes the photos kept in the binary data database.
 */
public class BinaryDataService {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private BinaryDataService() {
    }

    /**
     * The photo of the checklist item sent by the mobile record given, or null.
     */
    public static ArqFotosItemCheckList getArqFotosItemCheckList(Long idItemCheckList, Long idMobile) throws BinaryDataException {
        try {
            // idMobile is bound as a BigInteger, and a null idMobile is passed on as null. Returns
            // the first match only.
            return BinaryDatabase.get().findFirst(ArqFotosItemCheckList.class,
                    "from ArqFotosItemCheckList a where a.idItemCheckList = :item and a.idMobile = :mobile",
                    "item", idItemCheckList, "mobile", idMobile == null ? null : java.math.BigInteger.valueOf(idMobile));
        } catch (RuntimeException e) {
            // Only runtime failures of the database layer are caught. They are rethrown as the
            // checked BinaryDataException with the original as cause.
            throw new BinaryDataException("Erro ao pesquisar a foto do item do check list.", e);
        }
    }

    /**
     * Saves a new entity (its identifier is set on it) or updates a stored one.
     */
    public static Object saveOrUpdate(Object object) throws BinaryDataException {
        try {
            // Returns whatever the binary database's saveOrUpdate returns for the object.
            return BinaryDatabase.get().saveOrUpdate(object);
        } catch (RuntimeException e) {
            throw new BinaryDataException("Erro ao salvar o arquivo.", e);
        }
    }
}
