/*
 * Holds one M350 entry as a mutable bean: scalar fields set one at a time, plus three child lists
 * for M355, M360 and M362. The lists start empty and the getters return the live lists, so
 * children can be appended through a getter without calling a setter first.
 */
package selverio.service.impl.spedecf.versao012.model.blocom;

import java.util.ArrayList;
import java.util.List;

/**
 * M350, Part A entry of the e-Lacs: dynamic table code and description, entry type, relation indicator,
 * value and history, followed by its M355, M360 and M362 children.
 */
public class RegM350 {

	private String codigo;
	private String descricao;
	private String tipoLancamento;
	/**
	 * No default: stays null until set, unlike valor.
	 */
	private Short indRelacao;
	/**
	 * Starts at 0.0, so an entry whose value is never set reads as zero; setValor can still store
	 * null.
	 */
	private Double valor = 0d;
	private String historico;
	private List<RegM355> registrosM355 = new ArrayList<RegM355>();
	private List<RegM360> registrosM360 = new ArrayList<RegM360>();
	private List<RegM362> registrosM362 = new ArrayList<RegM362>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(String tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	public Short getIndRelacao() {
		return indRelacao;
	}

	public void setIndRelacao(Short indRelacao) {
		this.indRelacao = indRelacao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Returns the live list, so adding to it adds M355 children to this entry.
	 */
	public List<RegM355> getRegistrosM355() {
		return registrosM355;
	}

	/**
	 * Keeps the given list itself, not a copy; passing null makes getRegistrosM355 return null.
	 */
	public void setRegistrosM355(List<RegM355> registrosM355) {
		this.registrosM355 = registrosM355;
	}

	public List<RegM360> getRegistrosM360() {
		return registrosM360;
	}

	public void setRegistrosM360(List<RegM360> registrosM360) {
		this.registrosM360 = registrosM360;
	}

	public List<RegM362> getRegistrosM362() {
		return registrosM362;
	}

	public void setRegistrosM362(List<RegM362> registrosM362) {
		this.registrosM362 = registrosM362;
	}
}
