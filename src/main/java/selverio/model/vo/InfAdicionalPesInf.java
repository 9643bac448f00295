/*
 * A JPA entity for INF_ADICIONAL_PES_INF that links an InfAdicionalPessoa to a ModeloFichaTecnica
 * and owns the ItemInfAdicionalPesInf entries recorded under it. Both references load lazily. The
 * entry list is the inverse side of the children's infAdicionalPesInf property, and every
 * operation and orphan deletion cascades to it. Identity rests on the id drawn from
 * GEN_INF_ADICIONAL_PES_INF.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INF_ADICIONAL_PES_INF")
@QueryClassFinder(name = "Informações Adicionais Pessoa Inf")
@DinamycReportClass(name = "Informações Adicionais Pessoa Inf")
public class InfAdicionalPesInf implements Serializable {
	
	private Long identificador;
	private ModeloFichaTecnica modeloFicha;
	private InfAdicionalPessoa infAdicionalPessoa;
	/**
	 * Initialized empty so a new record can collect entries before its first save.
	 */
	private List<ItemInfAdicionalPesInf> itemInfAdicionalPesInf = new ArrayList<ItemInfAdicionalPesInf>();
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PES_INF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PES_INF")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so this may return an uninitialized proxy whose fields can only be read inside a
	 * session.
	 */
	@ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA")
	@DinamycReportMethods(name = "Modelo Fischa")
	@ForeignKey(name = "FK_INF_ADICIONAL_PES_INF_MOD")
	public ModeloFichaTecnica getModeloFicha() {
		return modeloFicha;
	}

	public void setModeloFicha(ModeloFichaTecnica modeloFicha) {
		this.modeloFicha = modeloFicha;
	}
	
	@ManyToOne(targetEntity = InfAdicionalPessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_ADICIONAL_PESSOA")
	@DinamycReportMethods(name = "Informações Adicionais Pessoa")
	@ForeignKey(name = "FK_INF_ADICIONAL_PES_INF_PES")
	public InfAdicionalPessoa getInfAdicionalPessoa() {
		return infAdicionalPessoa;
	}

	public void setInfAdicionalPessoa(InfAdicionalPessoa infAdicionalPessoa) {
		this.infAdicionalPessoa = infAdicionalPessoa;
	}
	
	/**
	 * Because the child side owns the foreign key, each entry added here needs its
	 * infAdicionalPesInf reference set to this object, or it is saved without a parent. Entries
	 * removed from the list are deleted at flush through DELETE_ORPHAN, and SELECT loads the list
	 * with its own query on first access.
	 */
	@OneToMany(mappedBy = "infAdicionalPesInf",fetch = FetchType.LAZY, cascade = {CascadeType.ALL, CascadeType.PERSIST})
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Informação Adicional Pes. Inf.")
	public List<ItemInfAdicionalPesInf> getItemInfAdicionalPesInf() {
		return itemInfAdicionalPesInf;
	}
	
	/**
	 * For a loaded instance, change the contents of the existing list; replacing it breaks
	 * Hibernate's orphan tracking and the flush is rejected.
	 */
	public void setItemInfAdicionalPesInf(List<ItemInfAdicionalPesInf> itemInfAdicionalPesInf) {
		this.itemInfAdicionalPesInf = itemInfAdicionalPesInf;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalPesInf))
			return false;
		InfAdicionalPesInf castOther = (InfAdicionalPesInf) other;

		// If either id is missing, the check becomes reference identity; with both set, ids 12 and
		// 12 match.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so the hash shifts when a new instance is persisted.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
