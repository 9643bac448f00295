/*
 * Prepares items for bulk maintenance of EventoColaborador records. executarAcaoAbertura creates a
 * new in-memory event for each active, non-dismissed Colaborador of the company.
 * findEventoColaboradorEncerrado finds existing active events of the specific-period type, for the
 * same staff filter, that have no end date or end after a given date. Both methods wrap each event
 * in an ItemManutencaoEventoColaborador.
 */
package selverio.service.impl.rh.eventos;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemManutencaoEventoColaborador;
import selverio.model.vo.TipoCalculoEvento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilManutencaoEventosColaborador {

    public List executarAcaoAbertura(TipoCalculoEvento tpCalculo, Date dataInicio, Date dataFinal, Double valor, Short filtrarCC, Long centroCusto, Empresa empresa, Long sindicato) {

	List itensManutencao = new ArrayList();

	String hql = ""
		+ " from Colaborador c "
		+ " where  c.ativo = :sim "
		+ " and  c.dataDemissao is null "
		+ " and  c.empresa = :empresa "
		+ " and  (:sindicato = 0 or c.sindicato.identificador = :sindicato) "
		+ "and  (:filtrarCC = 0 or c.centroCusto.identificador = :centroCusto)";

	List colaboradores = CoreBdUtil.getInstance().getSession().createQuery(hql)
		.setShort("filtrarCC", filtrarCC)
		.setEntity("empresa", empresa)
		.setLong("sindicato", sindicato)
		.setLong("centroCusto", centroCusto)
		.setShort("sim", (short) 1).list();

	// Returns null rather than an empty list when no Colaborador matches, unlike
	// findEventoColaboradorEncerrado.
	if ((colaboradores != null) && (!colaboradores.isEmpty())) {
	    for (Object object : colaboradores) {
		Colaborador c = (Colaborador) object;
		EventoColaborador evt = new EventoColaborador();
		evt.setColaborador(c);
		evt.setAtivo((short) 1);
		evt.setTipoCalculoEvento(tpCalculo);
		evt.setDataInicial(dataInicio);
		evt.setDataFinal(dataFinal);
		// Every new event is active and uses the specific-period occurrence type, the same type
		// the closing query filters on.
		evt.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
		evt.setValor(valor);
		ItemManutencaoEventoColaborador item = new ItemManutencaoEventoColaborador(evt);
		itensManutencao.add(item);
	    }
	    return itensManutencao;
	}
	return null;
    }

    public List findEventoColaboradorEncerrado(TipoCalculoEvento tpCalculo, Date dataFinal, Empresa empresa,
	    Short filtrarCC, Long centroCusto, Long sindicato) {

	List itensManutencao = new ArrayList();

	String hql = ""
		+ " from EventoColaborador evt "
		+ " where  evt.tipoCalculoEvento = :tpCalculo "
		+ " and  evt.tipoOcorrencia = :periodo "
		+ " and  (evt.dataFinal is null or evt.dataFinal > :dataFinal) "
		+ " and  evt.colaborador.ativo = :sim "
		+ " and  evt.colaborador.dataDemissao is null "
		+ " and  "
		+ " evt.ativo = :sim "
		+ " and  evt.colaborador.empresa = :empresa "
		+ " and  (:sindicato = 0 or evt.colaborador.sindicato.identificador = :sindicato) "
		+ "and  (:filtrarCC = 0 or evt.colaborador.centroCusto.identificador = :centroCusto)";

	List evts = CoreBdUtil.getInstance().getSession().createQuery(hql)
		.setEntity("tpCalculo", tpCalculo)
		.setShort("sim", (short) 1)
		.setLong("sindicato", sindicato)
		.setEntity("empresa", empresa)
		.setDate("dataFinal", dataFinal)
		.setShort("filtrarCC", filtrarCC)
		.setLong("centroCusto", centroCusto)
		.setShort("periodo",
		EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId()).list();

	// Hibernate's list returns an empty list when nothing matches, so this method returns an empty
	// list, never null.
	for (Object object : evts) {
	    EventoColaborador evento = (EventoColaborador) object;
	    ItemManutencaoEventoColaborador item = new ItemManutencaoEventoColaborador(evento);
	    itensManutencao.add(item);
	}
	return itensManutencao;
    }

}
