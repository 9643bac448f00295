/*
 * Persists a named edition of a Pesquisa in edicao_pesquisa, with a description, a link to its
 * Pesquisa and a finalizado flag stored as a Short. The table's unique constraint forbids two
 * editions of the same Pesquisa with the same description. Equality and hashing use only the
 * identifier, and toString returns the description for display.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "edicao_pesquisa",
  uniqueConstraints={@UniqueConstraint(columnNames={"ID_PESQUISA","DESCRICAO"},name="UNQ1_EDICAO_PESQUISA")})
@QueryClassFinder(name = "Edicao Pesquisa")
@DinamycReportClass(name = "Edicao Pesquisa")
public class EdicaoPesquisa implements Serializable {

	private Long identificador;
	private String descricao;
	private Pesquisa pesquisa;
	// Starts at 0 for new instances, so it stays non-null until a setter call or a loaded row
	// changes it.
	private Short finalizado = 0;
	
	@Id
	@Column(name = "ID_edicao_pesquisa", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_edicao_pesquisa")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Edicao Pesquisa")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
			
	// Both the 200-character limit and the table's unique constraint apply here, so saving a
	// second edition with this description under the same Pesquisa fails at the database.
	@Column  (name="Descricao", unique=false, nullable=true, length=200)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return  this.descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
	
	// A @ManyToOne is fetched eagerly by default, so the Pesquisa is loaded together with the
	// edition.
	@ManyToOne
	@JoinColumn(name = "id_pesquisa")
	@DinamycReportMethods(name = "Pesquisa")
	@org.hibernate.annotations.ForeignKey(name = "FK_EDICAO_PESQUISA_PESQUISA")
	public Pesquisa getPesquisa() {
		return pesquisa;
	}
	public void setPesquisa(Pesquisa pesquisa) {
		this.pesquisa = pesquisa;
	}
	
	@Column  (name="finalizado")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Finalizado")
	public Short getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Short finalizado) {
		this.finalizado = finalizado;
	}

	public boolean equals(Object other) {
		if (!(other instanceof EdicaoPesquisa)) {
			return false;
		}
		
		EdicaoPesquisa castOther = (EdicaoPesquisa) other;
		// Compares only the identifiers through EqualsBuilder, and the other fields play no part.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	public String toString() {
		// Returns the description as stored, which may be null for an edition without one.
		return getDescricao();		
	}
}
