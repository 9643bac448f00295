/*
 * Maps table indicador_recolhimento_fgts to a JPA entity with a sequence-generated id, a short
 * codigo and a descricao of up to 1000 characters. codigo has no default, so it stays null until
 * set. The annotations on the getters make the provider use property access, and equals and
 * hashCode key on identificador alone.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "indicador_recolhimento_fgts")
@DinamycReportClass(name = "Indicador Recolhimento FGTS")
public class IndicadorRecolhimentoFgts implements Serializable {

	private Long identificador;
	private Short codigo;
	private String descricao;

	public IndicadorRecolhimentoFgts() {
		// Construtor padrao
	}

	/**
	 * Generated on persist from GEN_INDICADOR_RECOLHIMENTO_FGTS through the generator named
	 * "sequence"; leave it null when creating a row.
	 */
	@Id
	@Column(name = "ID_INDICADOR_RECOLHIMENTO_FGTS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICADOR_RECOLHIMENTO_FGTS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "Codigo")
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 1000)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// A null codigo, as on a freshly constructed instance, or a null descricao prints as
		// "null", e.g. "2 null".
		return this.codigo + " " + this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorRecolhimentoFgts)) {
			return false;
		}
		IndicadorRecolhimentoFgts castOther = (IndicadorRecolhimentoFgts) other;

		// Only ids are compared, so two unsaved instances with null ids are equal, and a saved one
		// differs from any unsaved one.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All instances with a null id share one hash value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
