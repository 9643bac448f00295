/*
 * JPA entity that maps each row of codigo_ajuste_contr_cred to an identifier, a description of up
 * to 100 characters and a code of up to 2 characters. The report annotations give each getter a
 * display label. Because @Id sits on a getter, the provider reads and writes state through these
 * accessors. No generator is declared, so the identifier has to be assigned before the entity is
 * persisted. Equality and hashing depend only on that identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="codigo_ajuste_contr_cred")
@DinamycReportClass(name="Cod. Ajuste Contribuicao/Credito")
public class CodigoAjusteContribuicaoCredito implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;

	@Id
	@Column(name="id_codigo_ajuste_contr_cred")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Descrição")
	@Column(name="DESCRICAO",length=100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	@DinamycReportMethods(name="Código")
	@Column(name="CODIGO",length=2)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the description alone, so an instance without one prints as null.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Only identifiers are compared. Two instances with null identifiers compare equal, because
	 * EqualsBuilder treats a pair of nulls as a match.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof CodigoAjusteContribuicaoCredito) ) return false;
		CodigoAjusteContribuicaoCredito castOther = (CodigoAjusteContribuicaoCredito) other;
		if(castOther==null){
			return false;
		}
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field that equals compares, so equal instances always share a hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}


}
