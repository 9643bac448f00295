package selverio.dao.impl;

import selverio.model.vo.CodigoReceitaObrigacaoFiscal;
import selverio.model.vo.UnidadeFederativa;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for CodigoReceitaObrigacaoFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCodigoReceitaObrigacaoFiscal extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CodigoReceitaObrigacaoFiscal.class;
    }

    /**
     * The active revenue codes of the given apuration type that apply to the state, by code.
     */
    public List<CodigoReceitaObrigacaoFiscal> findCodReceitaObrigFiscalPorUF(UnidadeFederativa uf, Short tipoApuracao) {
        // distinct keeps a code from appearing twice when it links to the state more than once.
        // ativo 1 marks an active code. tipoApuracao must not be null, because setShort takes a
        // primitive short.
        String hql = "select distinct c from CodigoReceitaObrigacaoFiscal c inner join c.unidadeFederativas u"
                + " where u = :uf and c.tipoApuracao = :tipoApuracao and c.ativo = :ativo order by c.codigo";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("uf", uf)
                .setShort("tipoApuracao", tipoApuracao)
                .setShort("ativo", (short) 1)
                .list();
    }
}
