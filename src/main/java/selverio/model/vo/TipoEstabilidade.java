/*
 * Maps stability types to tipo_estabilidade, holding only a sequence-generated identificador and
 * an optional descricao of up to 50 characters. Equality and hashing rest on identificador alone,
 * and toString shows the descricao, which may be null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "tipo_estabilidade")
@QueryClassFinder(name = "Tipo de Estabilidade")
@DinamycReportClass(name = "Tipo de Estabilidade")
public class TipoEstabilidade implements Serializable {
	
	private Long identificador;
	private String descricao;	
	
	/**
	 * Filled from the GEN_TIPO_ESTABILIDADE sequence when the entity is persisted; the column is
	 * also declared unique.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_ESTABILIDADE")
	@Column(name="ID_TIPO_ESTABILIDADE",nullable=false,unique=true)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao",length=50)
	@DinamycReportMethods(name = "Descrição")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descrição")})
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString() {
		return this.descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		// A same-reference check returns early before any builder is created. Null and other types
		// are rejected next.
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof TipoEstabilidade))
			return false;
		TipoEstabilidade castOther = (TipoEstabilidade) other;

		EqualsBuilder eqBuilder = new EqualsBuilder();
		// Only identificador is compared, so two unsaved instances (both ids null) count as equal.
		eqBuilder.append(this.getIdentificador(), castOther.getIdentificador());
		return eqBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		// With the default seeds, id 3 hashes to 17*37+3 = 632 and a null id to 629.
		HashCodeBuilder hashBuilder = new HashCodeBuilder();
		hashBuilder.append(this.getIdentificador());

		return hashBuilder.toHashCode();
	}
}
