/*
 * Maps a stored observation that belongs to a NotaFiscalPropria and an ObsFaturamento, holding a
 * text and a list of TokenObsIntFisco rows. The mapping annotations sit on the getters, so the
 * persistence layer reads and writes state through the getter and setter pairs. Each token row
 * holds the foreign key back to this entity, while this entity holds the keys to the invoice and
 * the billing observation.
 */
package selverio.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBSERVACAO_INT_FISCAL_NF_PR")
@DinamycReportClass(name = "Observacao Int. Fisco Nota Fiscal")
public class ObservacaoIntFiscalNotaFiscalPropria {

	private Long identificador;
	private String conteudo;
	private ObsFaturamento obsFaturamento;
	/**
	 * Starts as an empty list so a new instance can collect tokens before it is saved; setTokens
	 * swaps out the whole list.
	 */
	private List<TokenObsIntFisco> tokens = new ArrayList<TokenObsIntFisco>();
	private NotaFiscalPropria notaFiscalPropria;

	@Id
	@Column(name = "ID_OBSERVACAO_INT_FISCAL_NF_PR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_INT_FISCAL_NF_PR")
	@DinamycReportMethods(name ="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name ="Conteudo")
	@Column(name = "CONTEUDO", length = 5000)
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	@ManyToOne
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@DinamycReportMethods(name ="Obs. Faturamento")
	@ForeignKey(name = "FK_OBS_INT_FISCAL_NF_PR_OBSFAT")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	/**
	 * The token side owns the link through its observacaoIntFiscalNotaFiscalPropria property, so
	 * each added token needs that property set to this instance for its key to be written; the
	 * cascade saves tokens with this entity and deletes any token dropped from the list.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy = "observacaoIntFiscalNotaFiscalPropria")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Tokens")
	public List<TokenObsIntFisco> getTokens() {
		return tokens;
	}

	public void setTokens(List<TokenObsIntFisco> tokens) {
		this.tokens = tokens;
	}

	@ManyToOne
	@JoinColumn(name = "id_nota_fiscal_propria")
	@DinamycReportMethods(name ="Nota Fiscal Propria")
	@ForeignKey(name = "FK_OBS_INT_FISCAL_NF_PR_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Override
	public String toString() {
		// Returns the stored text unchanged, so an instance with no content yields null.
		return getConteudo();
	}

	/**
	 * Identity is the database id only: an unsaved instance (null id) is equal only to itself.
	 */
	@Override
	public boolean equals(final Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ObservacaoIntFiscalNotaFiscalPropria))
			return false;
		ObservacaoIntFiscalNotaFiscalPropria castOther = (ObservacaoIntFiscalNotaFiscalPropria) other;
		// Only the other side's id is tested here; if this id is null and the other's is set,
		// EqualsBuilder compares null with a value and returns false, which still fits the rule
		// above.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, in line with equals; a null id gives the builder's fixed starting
		// hash for every unsaved instance.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
