/*
 * Maps one row of table ITEM_REINF2020 to an entity referencing a Pessoa, a CadastroNacionalObra
 * and an Empresa, with two short indicators and an owned list of ItemReinfNotas2020 children.
 * References and children are fetched lazily. Persisting, updating or deleting this entity carries
 * over to the children, and a child taken out of the list is deleted. The sequence-assigned key
 * alone decides equality, hashing and the text form.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Reinf2020.
 */
@Entity
@Table(name = "ITEM_REINF2020")
@QueryClassFinder(name = "Item Reinf2020")
@DinamycReportClass(name = "Item Reinf2020")
public class ItemReinf2020 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Pessoa pessoa;
	/**
	 * Indicators default to 0 and are stored as zero unless a setter changes them.
	 */
	private Short indicadorObra = 0;
	private Short indicadorEmpreitada = 0;
	private CadastroNacionalObra cno;
	private Empresa empresa;
	/**
	 * An empty list from the start lets callers add children to a new instance directly.
	 */
	private List<ItemReinfNotas2020> itens = new ArrayList<ItemReinfNotas2020>();

	/**
	 * Assigned from sequence GEN_ITEM_REINF2020 on first persist and null before that, which is
	 * why equality then falls back to identity.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF2020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF2020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Set by the provider on every update and compared on the next one, so two sessions editing
	 * the same row cannot both succeed with the same starting stamp.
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_ITEM_REINF2020_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "INDICADOR_OBRA")
	@DinamycReportMethods(name = "Indicador Obra")
	public Short getIndicadorObra() {
		return indicadorObra;
	}

	public void setIndicadorObra(Short indicadorObra) {
		this.indicadorObra = indicadorObra;
	}

	@Column(name = "INDICADOR_EMPREITADA")
	@DinamycReportMethods(name = "Indicador Empreitada")
	public Short getIndicadorEmpreitada() {
		return indicadorEmpreitada;
	}

	public void setIndicadorEmpreitada(Short indicadorEmpreitada) {
		this.indicadorEmpreitada = indicadorEmpreitada;
	}

	/**
	 * Lazy: the getter may yield a proxy, and touching anything but its key after the session
	 * closes fails. The join column is ID_CNO.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroNacionalObra.class)
	@JoinColumn(name = "ID_CNO")
	@ForeignKey(name = "FK_ITEM_REINF2020_CNO")
	@DinamycReportMethods(name = "Cno")
	public CadastroNacionalObra getCno() {
		return cno;
	}

	public void setCno(CadastroNacionalObra cno) {
		this.cno = cno;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ITEM_REINF2020_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * This is the non-owning side. Each ItemReinfNotas2020 must have its itemReinf2020 property
	 * set to this instance, or no foreign key is written for it. Cascade ALL applies saves,
	 * updates and deletes to the children, and DELETE_ORPHAN removes from the database a child
	 * dropped from this list at the next flush. Hibernate watches this exact list when orphan
	 * removal is on, so alter its contents rather than handing a fresh list to the setter of a
	 * loaded entity.
	 */
	@OneToMany(mappedBy = "itemReinf2020", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens")
	public List<ItemReinfNotas2020> getItens() {
		return itens;
	}

	public void setItens(List<ItemReinfNotas2020> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		// Unsaved instances print as Object.toString, for example ending "@275" through the
		// overridden hashCode. Key 3 prints "Item Reinf2020: 3".
		return identificador == null ? super.toString() : "Item Reinf2020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemReinf2020)) {
			return false;
		}
		ItemReinf2020 castOther = (ItemReinf2020) other;
		// Getters, rather than fields, are used so that a lazily loaded proxy returns its real key
		// here.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder yields 17 × 37 = 629 for a null key. Key 10 gives 629 + 10 = 639, so the
		// hash differs before and after the first persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
