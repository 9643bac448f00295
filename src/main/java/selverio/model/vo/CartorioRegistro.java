/*
 * Maps one row of CARTORIO_REGISTRO as a JPA entity, with a unique description, a required
 * registration date and a timestamp version column. Equality falls back to object identity until
 * both sides have generated ids, and toString prefers the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * DESCRICAO is unique, so two registries with the same text collide when flushed.
 */
@Entity
@Table(name = "CARTORIO_REGISTRO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CARTORIO_REGISTRO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Cartório Registro")
public class CartorioRegistro implements Serializable {

	
	private Long identificador;
	private String descricao;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;

	@Id
	@Column(name = "ID_CARTORIO_REGISTRO", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CARTORIO_REGISTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The description allows up to 100 characters and is what toString shows.
	@Column(name = "DESCRICAO",  length=100 )
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// This is the optimistic-lock version, advanced on each update. A stale copy's update fails
	// rather than silently overwriting the newer row.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		
		this.dataAtualizacao = dataAtualizacao;
	}

	// The column is NOT NULL and no default is set here, so callers must fill it before saving.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Override
	public String toString() {
		// Without a description this falls back to Object's class-name and hash form.
		return (getDescricao()!=null) ? (getDescricao().toString()) : (super.toString());
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CartorioRegistro))
			return false;
		// If either side lacks an id, Object.equals applies, so two unsaved registries are equal
		// only when they are the same instance, and an unsaved one never equals a saved one.
		if (this.getIdentificador() == null || ((CartorioRegistro)other).getIdentificador() == null) {
			return super.equals(other);
		}
			CartorioRegistro castOther = (CartorioRegistro) other;
			return new EqualsBuilder()
					 .append(this.getIdentificador(), castOther.getIdentificador())
					 .isEquals();
	}	
	
	@Override
	public int hashCode() {
		// This is 629 for every unsaved registry and 629 + id otherwise. That stays consistent
		// with equals, because identity-equal objects share the same id.
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}
}
