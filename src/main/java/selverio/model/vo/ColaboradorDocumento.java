/*
 * Maps COLABORADOR_DOCUMENTO, a link row joining one Colaborador to one Documento. Its
 * sequence-generated identificador alone decides equality and hashing. The mapping sits on the
 * getters, so the provider works through the accessor pairs.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COLABORADOR_DOCUMENTO")
@QueryClassFinder(name="Colaborador Documento")
@DinamycReportClass(name="Documento Colaborador")
public class ColaboradorDocumento implements Serializable {
	
	private Long identificador;
	private Documento documento;
	private Colaborador colaborador;		
	
	@Id
	@Column(name = "ID_COLABORADOR_DOCUMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_DOCUMENTO")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador(){
		return identificador;
	}
			
	public void setIdentificador(Long identificador){
		this.identificador =  identificador;
	}

	/**
	 * Returns the id as text, so identificador must already be set; on an instance that was never
	 * saved or given an id, the call throws NullPointerException.
	 */
	public String toString(){
		return identificador.toString();
	}		

	/**
	 * Equality is by identificador only: two links with id 5 match even if they point at different
	 * documents, and hashCode hashes the same single value.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ColaboradorDocumento))
			return false;
		ColaboradorDocumento castOther = (ColaboradorDocumento) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this
					.getIdentificador(), castOther.getIdentificador())
					.isEquals();
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * Marked Transient, so no column is mapped for it; it returns the same value as
	 * getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	/**
	 * Uses the eager ManyToOne default, so loading a link also loads its Documento. Unlike
	 * ID_COLABORADOR, id_documento may be null.
	 */
	@ManyToOne		
	@JoinColumn(name = "id_documento")
	@DinamycReportMethods(name="Documento")
	@ForeignKey(name = "FK_colab_doc_documento")	
	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	/**
	 * Because the join column is not nullable, a Colaborador must be set before the row is
	 * flushed. The lazy proxy needs an open session to initialize.
	 */
	@ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR", nullable = false)
	@DinamycReportMethods(name="Colaborador")
	@ForeignKey(name = "FK_colab_doc_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
			
}
