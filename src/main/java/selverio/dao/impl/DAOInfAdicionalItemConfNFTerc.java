package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import selverio.model.vo.InfAdicionalItemConfNFTerc;
import selverio.model.vo.UnidadeFatFornecedor;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for InfAdicionalItemConfNFTerc; and its search by supplier and period.
 */
public class DAOInfAdicionalItemConfNFTerc extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to InfAdicionalItemConfNFTerc.
     */
    @Override
    public Class getVOClass() {
        return InfAdicionalItemConfNFTerc.class;
    }

    /**
     * The technical-sheet informations (with a ficha tecnica model) of the checked items of the
     * supplier's checks registered between the two dates, oldest check first.
     */
    public List findItensModeloFichaTecnicaConfNFTerceiros(UnidadeFatFornecedor fornecedor, Date dataInicial, Date dataFinal) {
        // Inner joins drop informations whose item or check is missing. Between includes both
        // ends, so a check registered exactly at dataFinal counts. Informations of the same check
        // come in identificador order.
        return CoreBdUtil.getInstance().getSession().createQuery("select i from InfAdicionalItemConfNFTerc i"
                + " inner join i.itemConfNFTerceiros it inner join it.conferenciaNFTerceiros c"
                + " where c.unidadeFatFornecedor = :fornecedor and i.modeloFicha is not null"
                + " and c.dataCadastro between :dataInicial and :dataFinal"
                + " order by c.dataCadastro, i.identificador")
                .setParameter("fornecedor", fornecedor)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();
    }
}
