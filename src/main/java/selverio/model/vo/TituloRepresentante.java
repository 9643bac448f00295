/*
 * Maps TITULO_REPRESENTANTE, the commission line of a Titulo for one Representante, with the base
 * value and the percentage stored as Double. The Titulo join column and the percentage column are
 * declared not null, so both must be filled before saving, while the Representante may be left
 * empty. The id comes from the GEN_TITULO_REPRESENTANTE sequence and drives both equals and
 * hashCode.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "TITULO_REPRESENTANTE")
@QueryClassFinder(name = "Titulo Representante")
@DinamycReportClass(name = "Titulo Representante")
public class TituloRepresentante implements Serializable {

	private Long identificador;
	private Titulo titulo;
	private Representante representante;
	private Double vrBCComissao;
	private Double percComissao;
	
	/**
	 * Starting both amounts at zero keeps PERC_COMISSAO_TITULO from being written as null when the
	 * caller sets only the links.
	 */
	public TituloRepresentante(){
		this.vrBCComissao = 0d;
		this.percComissao = 0d;		
	}	

	/**
	 * Stores the four arguments as given. Passing a null percentage here conflicts with the
	 * not-null declaration on PERC_COMISSAO_TITULO when the row is saved.
	 */
	public TituloRepresentante(Titulo titulo, Representante representante, Double vrBCComissao, Double percComissao) {
		this.titulo = titulo;
		this.representante = representante;
		this.vrBCComissao = vrBCComissao;
		this.percComissao = percComissao;
		vrBCComissao = 0d;
		percComissao = 0d;
	}

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TITULO_REPRESENTANTE")
	@Column(name = "ID_TITULO_REPRESENTANTE", nullable = false)
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field="identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy and not null: a loaded instance may return a proxy here, and inserting an instance with
	 * no Titulo conflicts with the not-null ID_TITULO join column.
	 */
	@ManyToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO", nullable = false)	
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_TITULO_REPR_TITULO")
	public Titulo getTitulo() {
		return this.titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@ManyToOne(targetEntity = Representante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")	
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_TITULO_REPR_REPRESENTANTE")
	public Representante getRepresentante() {
		return this.representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}
	
	@Column(name = "VR_BC_COMIS_TITULO", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Base Calc. Comissao")
	public Double getVrBCComissao() {
		return vrBCComissao;
	}

	public void setVrBCComissao(Double vrBCComissao) {
		this.vrBCComissao = vrBCComissao;
	}

	@Column(name = "PERC_COMISSAO_TITULO", scale = 15, precision = 8, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao Titulo")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	@Override
	public String toString() {
		// Nao Implementado
		return "";
	}

	@Override
	public boolean equals(Object obj) {

		// Compares only the ids through EqualsBuilder, with no fallback to identity. EqualsBuilder
		// treats two nulls as the same, so two instances that both lack an id count as equal, and
		// a hashed set of unsaved lines keeps only one of them.
		if (!(obj instanceof TituloRepresentante)) {
			return false;
		} else {
			TituloRepresentante castOther = (TituloRepresentante) obj;

			if (castOther == null)
				return false;

			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		 // All unsaved instances share the hash 629, which is consistent with equals treating null
		 // ids as equal.
		 return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
