/*
 * Maps the classificacao_oc table as a JPA entity holding an identifier from the
 * GEN_classificacao_oc sequence and a description, both annotated for dynamic reports but not for
 * the query finder. Unlike the other classes in this package shown here, equality compares
 * identifiers even when they are null.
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

/**
 * Classification of a purchase order (OrdemCompra.classificacaoOC), the one new orders from a
 * purchase quotation take from OpcoesCompraSuprimentos.classificacaoGerarOC.
 */
@Entity
@Table(name = "classificacao_oc")
@DinamycReportClass(name = "Classificação de Ordem de Compra")
public class ClassificacaoOC implements Serializable {

	private Long identificador;
	private String descricao;

	@Id
	@Column(name = "ID_classificacao_oc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_oc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the description as is, so an instance with no description returns null.
	 */
	public String toString() {
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClassificacaoOC)) {
			return false;
		}
		ClassificacaoOC castOther = (ClassificacaoOC) other;
		// EqualsBuilder treats two null ids as equal, so any two unsaved instances are equal to
		// each other, while saved ones match by id.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Id 4 hashes to 633 and null to 629, consistent with equals treating all null ids alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
