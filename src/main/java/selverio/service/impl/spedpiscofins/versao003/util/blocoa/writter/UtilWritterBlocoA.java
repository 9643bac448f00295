/*
 * Writes the Bloco A records of the PIS/COFINS digital file as pipe-delimited lines. Each line
 * opens with '|' plus the record code and closes with '|' and CRLF. Every written record is
 * tallied in the shared ContadorRegistros under its code. Callers write A001 first, then one A100
 * per document, and finally A990, whose total is read back from that same counter. A regular A100
 * emits its A110, A111 and A170 children right after its own line.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blocoa.writter;

import selverio.model.vo.Empresa;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA100;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA170;

public class UtilWritterBlocoA {

	// visao macro do bloco sem detalhamento
	// Registro Tipo Qtde
	// A001: Abertura do Bloco A. 1
	// A010: Identificação do estabelecimento 1 N
	// A100: Documento - Nota Fiscal de Serviço Eletrônica 1 N
	// A110: Observações Complementares do Documento Fiscal 1 N
	// A111: Processo Referenciado 1 N
	// A170: Complemento do Documento – Itens do Documento 1 N
	// A990: Encerramento do Bloco A. 1

	private SpedFormat form = new SpedFormat();

	/**
	 * Record terminator; each record ends with a separator followed by this CRLF, so every line
	 * carries a trailing pipe.
	 */
	private String endOfRegister = "\r\n";

	private char separator = '|';

	/**
	 * A001 is written when this company has data, or, when it has none, only for the last company
	 * (contador equal to nrEmpresas), so a file without data still gets one opening. Returns true
	 * once written, otherwise hands back the incoming flag unchanged. Example: nrEmpresas 3, no
	 * data, contador 1 writes nothing; contador 3 writes |A001|1|.
	 */
	public boolean writerA001(PrintWriter p, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {

		// escreve o registro A001 de abertura do bloco

		if ((dadosInformados) || ((!dadosInformados) && (contador == nrEmpresas))) {

			// The indicator is inverted relative to the boolean: 0 means data present, 1 means no
			// data.
			int dadosInf = dadosInformados ? 0 : 1;

			p.append(separator + "A001");
			p.append(separator + String.valueOf(dadosInf));
			p.append(separator + endOfRegister);

			cont.soma1("A001");

			flag = true;

		}

		return flag;

	}

	public void writterRegA100NotasPropriasTerceiros(PrintWriter p, RegA100 r, Empresa emp, ContadorRegistros cont) {
		// documento regular: registro completo e seus registros filhos

		if (r.getCodSituacaoDoc().equalsIgnoreCase("00")) {

			p.append(separator + "A100");
			p.append(separator + form.formatStringClear(String.valueOf(r.getTipoOperacao())));
			p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoEmitente())));
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);// Sub-Série — Informar a subsérie do documento
								// fiscal., sempre nulo
			p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
			p.append(separator);// campo não informado, sempre nulo
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEntSaida()));
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoPagamento())));
			p.append(separator + form.formatNumber(r.getValorDesconto()));
			p.append(separator + form.formatNumber(r.getValorBcPis()));
			p.append(separator + form.formatNumber(r.getValorPis()));
			p.append(separator + form.formatNumber(r.getValorBcCofins()));
			p.append(separator + form.formatNumber(r.getValorCofins()));
			p.append(separator + form.formatNumber(r.getValorPisRetido()));
			p.append(separator + form.formatNumber(r.getValorCofinsRetido()));
			p.append(separator + form.formatNumber(r.getValorIss()));
			p.append(separator + endOfRegister);

			cont.soma1("A100");

			// escrevendo observações, processos referenciados e itens

			writterRegA110Observacoes(p, r.getObservacoes(), emp, cont);
			writterRegA111ProcReferenciados(p, r.getProcReferenciados(), cont);
			writterRegA170Itens(p, r.getItensDocumento(), cont, r.getTipoOperacao());

		} else {
			// demais situações: somente os campos de identificação, sem
			// itens

			p.append(separator + "A100");
			p.append(separator + form.formatStringClear(String.valueOf(r.getTipoOperacao())));
			p.append(separator + form.formatStringClear(String.valueOf(r.getIndTipoEmitente())));
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);// Sub-Série — Informar a subsérie do documento
								// fiscal., sempre nulo
			p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
			p.append(separator);// campo não informado, sempre nulo
			// These twelve empty fields occupy the positions of the two dates and ten amount or
			// indicator fields of the full branch, so both layouts keep the same column count.
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator + endOfRegister);

			cont.soma1("A100");

		}

	}

	/**
	 * Emits one A110 line per observation in list order, with its identifier and text, counting
	 * each.
	 */
	private void writterRegA110Observacoes(PrintWriter p, List<RegA110> obs, Empresa emp, ContadorRegistros cont) {
		RegA110 r;

		for (Object o : obs) {
			r = (RegA110) o;
			p.append(separator + "A110");
			p.append(separator + form.formatNumberLong(r.getIdObservacao()));
			p.append(separator + form.formatString(r.getTexto()));
			p.append(separator + endOfRegister);
			cont.soma1("A110");
		}

	}

	private void writterRegA111ProcReferenciados(PrintWriter p, List<RegA111> procReferenciados, ContadorRegistros cont) {

		RegA111 r;

		for (Object o : procReferenciados) {

			r = (RegA111) o;

			p.append(separator + "A111");
			// The process number goes through formatString with a width argument of 15, unlike the
			// plain text fields.
			p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
			p.append(separator + r.getCodOrigem().toString());
			p.append(separator + endOfRegister);

			cont.soma1("A111");

		}

	}

	/**
	 * tipoOperacao comes from the parent A100 and decides one field of every item line written
	 * here.
	 */
	private void writterRegA170Itens(PrintWriter p, List<RegA170> itensDocumento, ContadorRegistros cont, Integer tipoOperacao) {

		RegA170 in;

		for (Object o : itensDocumento) {

			in = (RegA170) o;

			p.append(separator + "A170");
			p.append(separator + form.formatNumberInt(in.getNumeroItem().intValue()));
			p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
			p.append(separator + form.formatString(in.getDescricaoComp()));

			// Item value and discount use the formatNumber overload with 2; the PIS and COFINS
			// amounts below use the single-argument form.
			p.append(separator + form.formatNumber(in.getValorItem(), 2));
			p.append(separator + form.formatNumber(in.getValorDesconto(), 2));

			// A null credit base code becomes an empty field rather than the text null.
			if ((in.getCodBCCredito() != null)) {
				p.append(separator + in.getCodBCCredito());
			} else {
				p.append(separator);
			}

			// para operações do tipo 0 este campo é informado com 0,
			// nas demais fica vazio

			if (tipoOperacao.equals(0)) {
				p.append(separator + "0");
			} else {

				p.append(separator);
			}

			p.append(separator + in.getCodIncidenciaPis());
			p.append(separator + form.formatNumber(in.getValorBCPis()));
			p.append(separator + form.formatNumber(in.getValorAliqPis()));
			p.append(separator + form.formatNumber(in.getValorPis()));
			p.append(separator + in.getCodIncidenciaCofins());
			p.append(separator + form.formatNumber(in.getValorBCCofins()));
			p.append(separator + form.formatNumber(in.getValorAliqCofins()));
			p.append(separator + form.formatNumber(in.getValorCofins()));

			// Same null handling as the credit base code: a missing analytic account leaves the
			// field empty.
			if ((in.getCodContaAnalitica() != null)) {
				p.append(separator + in.getCodContaAnalitica());
			} else {
				p.append(separator);
			}

			p.append(separator);// codigo do centro de custo, sempre nulo
			p.append(separator + endOfRegister);

			cont.soma1("A170");

		}

	}

	public void writterA990(PrintWriter p, ContadorRegistros cont) {

		// Counted before the total is read, so the number taken for block A already includes this
		// closing line.
		cont.soma1("A990");
		p.append(separator + "A990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('A')));
		p.append(separator + endOfRegister);

	}

}
