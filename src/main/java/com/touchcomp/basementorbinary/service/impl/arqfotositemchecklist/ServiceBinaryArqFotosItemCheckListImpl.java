package com.touchcomp.basementorbinary.service.impl.arqfotositemchecklist;

import com.touchcomp.basementorbinary.database.BinaryDatabase;
import meldezo.vo.ArqFotosItemCheckList;
import org.springframework.stereotype.Service;

/**
 * Photos of checklist items, kept in the binary data database.
 */
@Service
public class ServiceBinaryArqFotosItemCheckListImpl {

    /**
     * Saves a new photo (its identifier is set on it) or updates a stored one.
     */
    public ArqFotosItemCheckList saveOrUpdate(ArqFotosItemCheckList foto) {
        // Same shared BinaryDatabase instance as the visit photos; callers should keep the
        // returned object, not the argument.
        return BinaryDatabase.get().saveOrUpdate(foto);
    }
}
