/*
 * Gathers a company's pending asset readings on a route up to the end of a reading day and sums a
 * quantity per grade/color. It hands those totals to
 * UtilTransfCentroEstoque.gerarTransferenciaInternal, which builds the transfer between the origin
 * and destination stock centers. Readings come from a Hibernate query and are folded into
 * GradeCorQTD entries, one per distinct grade/color as compared by equals. The map returned by the
 * internal generator also receives the readings, so the caller gets both the transfer data and the
 * readings it was built from.
 */
package selverio.service.impl.transferenciacentroestoque;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdAtivosITSaida;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.TransferenciaCentroEstoque;

import org.hibernate.Query;

/**
 * Classe utilitária criada para gerar a transferencia a partir das leituras.
 * 
 * 
 */
class UtilTransfCentroEstoqueAtivos {
	/**
	 * Construtor padrão
	 */
	public UtilTransfCentroEstoqueAtivos() {
	}

	/**
	 * The result holds whatever keys gerarTransferenciaInternal sets, plus "leituras"; put
	 * replaces any value already under that key.
	 */
	HashMap gerarTransferencia(TransferenciaCentroEstoque transf, CentroEstoque centroEstoqueOrigem, CentroEstoque centroEstoqueDestino, RotaLeituraAtivos rotaLeitura, Empresa emp, Date dataLeitura) throws ExceptionService, ExceptionDatabase {
		List<LeituraProdAtivos> lei = getLeituras(dataLeitura, rotaLeitura, emp);

		List<GradeCorQTD> gradeCorQTD = getGradeCorQTD(lei);

		HashMap h = new UtilTransfCentroEstoque().gerarTransferenciaInternal(transf, centroEstoqueOrigem, centroEstoqueDestino, gradeCorQTD, emp, dataLeitura);

		h.put("leituras", lei);

		return h;
	}

	private List<LeituraProdAtivos> getLeituras(Date dataLeitura, RotaLeituraAtivos rotaLeitura, Empresa emp) {
		// Selects only readings of the given company that are not yet linked to a TransfProdAtivos
		// and whose asset appears on an item of the given route.
		String query = "select l from LeituraProdAtivos l inner join l.ativoCentroEstoque a left join a.ativoBem ab " + "where l.empresa=:empresa and l.dataHoraLeitura<:dataLeitura and l.transfProdAtivos is null and " + 
		"exists(select r.identificador from RotaLeituraAtivosItem r where r.ativo=ab.ativo and r.rotaLeituraAtivos=:rotaLeitura)";

		Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
		q.setEntity("empresa", emp);
		q.setEntity("rotaLeitura", rotaLeitura);
		// Up to the end of the reading day: the bound is the start of the next day.
		Calendar fimDia = Calendar.getInstance();
		fimDia.setTime(dataLeitura);
		fimDia.add(Calendar.DAY_OF_MONTH, 1);
		// There is no lower bound: a reading date on the 10th binds the 11th, so readings from the
		// 10th and every earlier pending day are returned.
		q.setDate("dataLeitura", fimDia.getTime());

		return q.list();
	}

	/**
	 * Entries keep first-seen order, and the scan over ret makes each item cost one pass over the
	 * entries found so far. A grade/color is added only once one of its items yields a positive
	 * quantity.
	 */
	private List<GradeCorQTD> getGradeCorQTD(List<LeituraProdAtivos> lei) {
		List<GradeCorQTD> ret = new ArrayList<GradeCorQTD>();

		for (LeituraProdAtivos leituraProdAtivos : lei) {
			for (LeituraProdAtivosITSaida item : leituraProdAtivos.getItensLeitura()) {

				GradeCorQTD found = null;

				for (GradeCorQTD gc : ret) {
					if (gc.getGradeCor().equals(item.getGradeCor())) {
						found = gc;
						break;
					}
				}

				// When an entry already exists, the helper adds to it in place and returns null,
				// so nothing is appended twice.
				GradeCorQTD gc = getGradeCorQTD(item, found);

				if (gc != null)
					ret.add(gc);
			}
		}

		return ret;
	}

	/**
	 * Returns a new entry only when none exists and the quantity is positive; otherwise it returns
	 * null. Example: maximum 10 and sold 4 adds 6; maximum 0 and sold 5 adds 5; a result of zero
	 * or less is ignored.
	 */
	private GradeCorQTD getGradeCorQTD(LeituraProdAtivosITSaida item, GradeCorQTD found) {
		double qtdAd = 0d;

		if (item.getQuantidadeMaxima() != null && item.getQuantidadeMaxima() > 0)
			qtdAd = item.getQuantidadeMaxima() - item.getQuantidadeVendida();
		else
			qtdAd = item.getQuantidadeVendida();

		if (qtdAd > 0) {
			if (found == null) {
				found = new GradeCorQTD(item.getGradeCor(), qtdAd);
				return found;
			} else
				found.setQuantidade(found.getQuantidade() + qtdAd);
		}

		return null;
	}

}
