package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial totalizer of a Z reduction. It holds the C425 items that are summed into it.
 */
public class RegC420 {
//	COD_TOT_PAR	C	–	7	S	–	Código adotado no documento fiscal relativo à Totalização Parcial
//	VLR_ACUM_TOT	N	–	–	S	–	Valor acumulado na Totalização Parcial no dia.
//	NR_TOT	C	–	2	S	–	Número do Totalizador, quando ocorrer mais de uma
//			totalização com a mesma carga tributária no mesmo
//			documento.
//	DESCR_NR_TOT	C	–	30	S	–	Descrição da carga tributária relativa às operações ou
//			prestações / Descrição da carga tributária efetiva
//			do índice de totalização.
	
	private String				codigoTotalizador;
	/**
	 * Amount accumulated in this partial totalizer during the day (VLR_ACUM_TOT).
	 */
	private Double 				valor;
	/**
	 * Kept as a string because NR_TOT is a character field of up to two positions.
	 */
	private String 				nrTotalizador;
	private String				descricao;
	private List<RegC425> 		itens;

	/**
	 * Starts with an empty item list, so items can be appended directly.
	 */
	public RegC420 () {
		this.itens = new ArrayList<RegC425>();
	}

	public String getCodigoTotalizador() {
		return codigoTotalizador;
	}

	public void setCodigoTotalizador(String codigoTotalizador) {
		this.codigoTotalizador = codigoTotalizador;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getNrTotalizador() {
		return nrTotalizador;
	}

	public void setNrTotalizador(String nrTotalizador) {
		this.nrTotalizador = nrTotalizador;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<RegC425> getItens() {
		return itens;
	}

	public void setItens(List<RegC425> itens) {
		this.itens = itens;
	}
	
}
