/*
 * Maps an OBSERVACAO_ESTNOTA row as a JPA entity that holds a required text content linked to a
 * required ObsFaturamento. The provider fills the identifier from the gen_OBSERVACAO_ESTNOTA
 * sequence. equals compares ids when both instances have one and falls back to identity otherwise,
 * while hashCode always uses the id.
 */
package selverio.model.vo;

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
@Table(name = "OBSERVACAO_ESTNOTA")
@DinamycReportClass(name = "Observacao Est. Nota")
public class ObservacaoEstNota implements Serializable {
	private Long identificador;
	private String conteudo;
	private ObsFaturamento obsFaturamento;

	/**
	 * The content is required and holds up to 10000 characters, twice the limit of the other
	 * observation tables.
	 */
	@Column(name = "conteudo", nullable = false, length = 10000)
	@DinamycReportMethods(name = "Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * The id column is declared not null and unique. The sequence supplies its value on persist.
	 */
	@Id
	@Column(name = "ID_OBSERVACAO_ESTNOTA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_OBSERVACAO_ESTNOTA")
	@DinamycReportMethods(name = "Id. Observacao Est. Nota")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * A non-null ObsFaturamento has to be set before flushing, because the join column is not
	 * null. The link is lazy, so it may be a proxy.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_obs_faturamento", nullable = false)
	@ForeignKey(name = "fk_observacao_estnota_obs_fatur")
	@DinamycReportMethods(name = "Obs. Faturamento")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ObservacaoEstNota))
			return false;
		ObservacaoEstNota castOther = (ObservacaoEstNota) other;
		// Ids are compared by value only when both instances have one. If either id is null,
		// Object.equals is used, so an unsaved instance equals only itself.
		if ((getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier, so it changes once the provider assigns an id on
		// persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
