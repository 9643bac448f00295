package com.touchcomp.basementorbinary.service.impl.arqfotoscheckinoutvisita;

import com.touchcomp.basementorbinary.database.BinaryDatabase;
import meldezo.vo.ArqFotosCheckinoutVisita;
import org.springframework.stereotype.Service;

/**
 * Photos of check-in/check-out visits, kept in the binary data database.
 */
@Service
public class ServiceBinaryArqFotosCheckinoutVisitaImpl {

    /**
     * Saves a new photo (its identifier is set on it) or updates a stored one.
     */
    public ArqFotosCheckinoutVisita saveOrUpdate(ArqFotosCheckinoutVisita foto) {
        // Writes through the single shared BinaryDatabase instance; callers should keep the
        // returned object rather than the argument.
        return BinaryDatabase.get().saveOrUpdate(foto);
    }
}
