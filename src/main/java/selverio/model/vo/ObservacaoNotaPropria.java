/*
 * Maps a stored observation that links a NotaFiscalPropria with an ObsFaturamento and a text. All
 * three columns are declared not null, so the text, the invoice and the billing observation must
 * all be set before an insert. The query-finder and report annotations expose the id and other
 * properties under the given labels, and equals and hashCode both key on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "observacao_nota_propria")
@QueryClassFinder(name = "Observacao NF Propria")
@DinamycReportClass(name = "Observacao NF Propria")
public class ObservacaoNotaPropria implements Serializable {

	private Long identificador;
	private String conteudo;
	private NotaFiscalPropria notaFiscalPropria;
	private ObsFaturamento obsFaturamento;

	@Id
	@Column(name = "id_observacao_nota_propria", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_NOTA_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name ="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Required text of up to 5000 characters.
	 */
	@Column(name = "conteudo", nullable = false, length = 5000)
	@DinamycReportMethods(name ="Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	/**
	 * Lazy, so the invoice is fetched only when first read, which needs an open session.
	 */
	@JoinColumn(name = "id_nota_fiscal_propria", nullable = false)
	@ManyToOne(targetEntity = NotaFiscalPropria.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name ="Nota Fiscal Propria")
	@ForeignKey(name = "FK_OBS_NOTA_PROPRIA_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	@JoinColumn(name = "id_obs_faturamento", nullable = false)
	@ManyToOne(targetEntity = ObsFaturamento.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name ="Obs. Faturamento")
	@ForeignKey(name = "FK_OBS_NOTA_PROPRIA_OBSFAT")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@Override
	public String toString() {
		// Returns the raw text, which is null until conteudo is set.
		return conteudo;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ObservacaoNotaPropria))
			return false;
		ObservacaoNotaPropria castOther = (ObservacaoNotaPropria) other;
		// When the other instance has no id, comparison falls back to object identity, so an
		// unsaved instance is equal only to itself.
		if (castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Otherwise the ids are compared; if only this id is null, null against a value gives
		// false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the id only; all unsaved instances share the builder's starting hash, and the hash
		// changes once an id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
