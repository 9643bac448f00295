/*
 * Names OpcoesInspecaoVeicular as the entity class and adds one lookup. It finds the numbering
 * control that a company's vehicle-inspection options assign to an inspection type, reached
 * through OpcoesInspecaoTipoInspecaoContNumeracao link rows.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ControleNumeracaoInsp;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesInspecaoVeicular;
import selverio.model.vo.TipoInspecao;

import org.hibernate.Query;
import org.hibernate.Session;

public class DAOOpcoesInspecaoVeicular extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OpcoesInspecaoVeicular.class;
	}

	/**
	 * The inner joins drop link rows that lack a control or options. uniqueResult returns null
	 * when nothing matches and throws when several rows match, so each company and type pair needs
	 * at most one control.
	 */
	public ControleNumeracaoInsp pesqControleNumeracaoPorTipoInspecao(TipoInspecao tipoInspecao, Empresa empresa) {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		Query q = s.createQuery("SELECT c " +
			   					"FROM OpcoesInspecaoTipoInspecaoContNumeracao o " +
			   					"INNER JOIN o.controleNumeracao c " +
			   					"INNER JOIN o.opcoesVeicular v " +
			   					"WHERE o.tipoInspecao = :tipoInspecao " +
			   					"AND v.empresa = :empresa");
		
		q.setEntity("tipoInspecao", tipoInspecao);
		q.setEntity("empresa", empresa);
		
		return  (ControleNumeracaoInsp) q.uniqueResult();
	}

}
