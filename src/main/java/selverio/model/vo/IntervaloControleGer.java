/*
 * Maps a named interval set for the management dashboard and owns its IntervaloControleGerPer
 * periods. It repeats the layout of IntervaloControleCont with its own table and sequence. Each
 * period must expose an intervaloControleGer property, which holds the foreign key. Equality uses
 * identificador when both objects have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "intervalo_controle_ger")
@QueryClassFinder(name = "Intervalo Dashboard Gerencial")
@DinamycReportClass(name = "Intervalo Dashboard Gerencial")
public class IntervaloControleGer implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Hibernate replaces this list on load, so add and remove periods in place to keep
	 * delete-orphan tracking intact.
	 */
	private List<IntervaloControleGerPer> intervalos = new ArrayList<IntervaloControleGerPer>();

	@Id
	@Column(name = "ID_intervalo_controle_ger", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_intervalo_controle_ger")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Limited to 200 characters by the column definition, while the accounting counterpart allows
	 * 300.
	 */
	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The inverse side: a period is linked only after its intervaloControleGer property is set.
	 * Any period removed from this list is deleted on flush.
	 */
	@OneToMany(mappedBy = "intervaloControleGer")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Intervalos")
	public List<IntervaloControleGerPer> getIntervalos() {
		return intervalos;
	}

	public void setIntervalos(List<IntervaloControleGerPer> intervalos) {
		this.intervalos = intervalos;
	}
	
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof IntervaloControleGer))
			return false;
		
		// Example: ids 7 and 7 compare equal; if either id is null, Object.equals decides, so only
		// the same instance matches.
		if (this.getIdentificador()!=null&&((IntervaloControleGer) other).getIdentificador()!=null){
			final IntervaloControleGer castOther = (IntervaloControleGer) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id and the saved id hash differently, so do not keep an unsaved instance in a
		// hash set across its first save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns null if descricao has not been set.
		return descricao;
	}
}
