/*
 * Maps rows of mot_INVENTARIO_SPED to a JPA entity holding a two-character code and a description
 * with a version timestamp; equality and hashing use the identifier alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "mot_INVENTARIO_SPED")
@DinamycReportClass(name = "Mot. Inventario SPED")
public class MotInventarioSped implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private Timestamp dataAtualizacao;

	/**
	 * No generator is declared, so the caller must assign the identifier before persisting; the
	 * provider rejects an entity with a null id.
	 */
	@Id
	@Column(name = "ID_mot_INVENTARIO_sped")
	@DinamycReportMethods(name = "ID. Mot. Inventario SPED")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most two characters, so longer codes do not fit.
	 */
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 150)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares identifiers only, so two instances with null identifiers are equal.
	 */
	public boolean equals(Object obj) {

		if (obj instanceof MotInventarioSped == false) {
			return false;
		}

		MotInventarioSped vo = (MotInventarioSped) obj;

		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();

	}

	public int hashCode() {

		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Formats as code, " - ", description, so code A1 and description X give "A1 - X"; missing
	 * parts print as null.
	 */
	public String toString() {
		return this.getCodigo() + " - " + this.getDescricao();
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

}
