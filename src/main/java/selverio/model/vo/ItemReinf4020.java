/*
 * Maps one row of table ITEM_REINF4020 to an entity tying together an Empresa, a Pessoa and an
 * ApuracaoReinf, and owning a list of ItemReinfNotas4020 children. All three references and the
 * children are loaded lazily. Saves, updates and deletes of this entity flow to the children, and
 * a child removed from the list is deleted. The sequence-assigned key alone decides equality and
 * hashing.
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
 * Item Reinf4020.
 */
@Entity
@Table(name = "ITEM_REINF4020")
@QueryClassFinder(name = "Item Reinf4020")
@DinamycReportClass(name = "Item Reinf4020")
public class ItemReinf4020 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Pessoa pessoa;
	private ApuracaoReinf apuracaoReinf;
	/**
	 * Empty at construction so children can be attached before saving, with each child's back
	 * reference set to this instance.
	 */
	private List<ItemReinfNotas4020> itensNotas = new ArrayList<ItemReinfNotas4020>();

	/**
	 * Filled from sequence GEN_ITEM_REINF4020 on first persist and null before that.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF4020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF4020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock stamp set by the provider on each update. Saving a copy that holds an older
	 * stamp fails instead of overwriting.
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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ITEM_REINF4020_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_ITEM_REINF4020_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Lazy link whose schema constraint is named FK_ITEM_REINF40_APURACAO_REINF. As with the other
	 * references, the proxy's state can be read only inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoReinf.class)
	@JoinColumn(name = "ID_APURACAO_REINF")
	@ForeignKey(name = "FK_ITEM_REINF40_APURACAO_REINF")
	@DinamycReportMethods(name = "Apuracao Reinf")
	public ApuracaoReinf getApuracaoReinf() {
		return apuracaoReinf;
	}

	public void setApuracaoReinf(ApuracaoReinf apuracaoReinf) {
		this.apuracaoReinf = apuracaoReinf;
	}

	/**
	 * The child's itemReinf property owns the foreign key, so each child must point back to this
	 * instance or it is saved without the link. Cascade ALL passes saves, updates and deletes to
	 * the children, and DELETE_ORPHAN deletes any child dropped from the list at flush. Keep the
	 * same list instance on a loaded entity, because Hibernate tracks it for orphan removal.
	 */
	@OneToMany(mappedBy = "itemReinf", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Notas")
	public List<ItemReinfNotas4020> getItensNotas() {
		return itensNotas;
	}

	public void setItensNotas(List<ItemReinfNotas4020> itensNotas) {
		this.itensNotas = itensNotas;
	}

	@Override
	public String toString() {
		// An unsaved instance prints as Object.toString. Key 11 prints "Item Reinf4020: 11".
		return identificador == null ? super.toString() : "Item Reinf4020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemReinf4020)) {
			return false;
		}
		ItemReinf4020 castOther = (ItemReinf4020) other;
		// A null key on either side falls back to reference equality, so a saved instance and an
		// unsaved copy are unequal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null key gives 629. Key 4 gives 629 + 4 = 633, so the hash moves when the key is first
		// assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
