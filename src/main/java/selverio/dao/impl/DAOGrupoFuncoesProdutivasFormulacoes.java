package selverio.dao.impl;

import selverio.model.vo.GrupoFuncoesProdutivasFormulacoes;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoFuncoesProdutivasFormulacoes; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoFuncoesProdutivasFormulacoes extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoFuncoesProdutivasFormulacoes.
     */
    @Override
    public Class getVOClass() {
        return GrupoFuncoesProdutivasFormulacoes.class;
    }
}
