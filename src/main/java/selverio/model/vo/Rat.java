/*
 * Maps table RAT to an entity that holds a short code, a description and a rate, with a generated
 * id and a timestamp version. toString displays the code and description, while equality and
 * hashing use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RAT.
 */
@Entity
@Table(name = "RAT")
@QueryClassFinder(name = "RAT")
@DinamycReportClass(name = "RAT")
public class Rat implements Serializable {

	private Long identificador;
	/**
	 * Column length 10 is a schema declaration only; the setter neither trims nor checks the
	 * value.
	 */
	private String codigo;
	private String descricao;
	/**
	 * Defaults to 0.0, so a new instance reports a zero rate until one is set. The column declares
	 * precision 15 and scale 2, but the Java value is a Double, and this class never rounds it.
	 */
	private Double aliquota = 0.0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_RAT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RAT")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ALIQUOTA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota")
	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * Optimistic-lock version timestamp, written by the provider on update; a stale value fails
	 * the flush.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Rat)) {
			return false;
		}
		Rat castOther = (Rat) other;
		// A null id on the argument gives false. An unsaved this against a saved argument also
		// gives false, because EqualsBuilder compares null with a value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Joins code and description with a dash: codigo 01 with descricao ABC prints 01 - ABC,
		// and a null field prints as null.
		return getCodigo() + " - " + getDescricao();
	}
}
