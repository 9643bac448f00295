/*
 * Maps the PAIS table with JPA property access, with the identificador drawn from the GEN_pais
 * sequence on persist. The mapped columns descricao and cod_pais must each be non-null and unique,
 * and every row needs both dates set before insert. Equality and hashing use only the
 * identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "PAIS")
@DinamycReportClass(name = "Pais")
public class Pais implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long identificador;
	private String descricao;
	private String codIbge;
	private Date dataCadastro;	
	/**
	 * Mapped as a full timestamp and NOT NULL, so callers must set it before each insert.
	 */
	private Timestamp dataAtualizacao;;

	public Pais() {
	}

	@Id
	@Column(name = "ID_PAIS", nullable = false)
	@DinamycReportMethods(name = "Identificador")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pais")
	public Long getIdentificador() {
		return identificador;
	}
	
	@Column(name = "cod_pais", nullable = false, unique = true, length=5)
	@DinamycReportMethods(name = "Codigo IBGE")
	public String getCodIbge() {
		return codIbge;
	}
	
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day is lost on save.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	@Column(name = "DESCRICAO", nullable = false, unique = true, length=20)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	public void setCodIbge(String codIbge) {
		this.codIbge = codIbge;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Compares identificadores with EqualsBuilder. Two different instances whose identificadores
	 * are both null therefore compare equal.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof Pais))
			return false;
		Pais castOther = (Pais) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Returns descricao, which is null until it is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Declared after the methods but mapped like the others through its getter, as the nullable
	 * CODIGO column.
	 */
	private String codigo;

	@Column(name = "CODIGO", length = 100)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
