/*
 * Persists one row of item_apu_pts_rel_contato. Each row links a Usuario and a
 * SetorApuPontosRelContato to three numeric totals (creditos, debitos, saldo) and to two child
 * lists whose rows hold the foreign key back to this item. All mapping sits on the getters, so
 * Hibernate reads and writes state through the getter/setter pairs, and any new mapped property
 * needs both. Nothing here derives saldo from the other two figures, so whoever fills the item
 * must set all three. equals, hashCode and toString all rest on the generated identifier alone.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_apu_pts_rel_contato")
@QueryClassFinder(name = "Item Apuracao Pontos")
@DinamycReportClass(name = "Item Apuracao Pontos")
public class ItemApuPontosRelContato implements Serializable {

	/**
	 * Null until the sequence GEN_item_apu_pts_rel_contato assigns it on first save; equals and
	 * hashCode depend on it.
	 */
	private Long identificador;
	private Usuario usuario;
	/**
	 * Both lists start empty rather than null, so callers can add to them on a new instance
	 * without a null check.
	 */
	private List<RelPessoaContatoLog> relPessoaContato = new ArrayList<RelPessoaContatoLog>();
	private List<OutrosPontRelPessoaContato> outrosPontos = new ArrayList<OutrosPontRelPessoaContato>();
	/**
	 * Defaults of 0.0 mean a fresh item is written with zeros, which also satisfies the non-null
	 * saldo column unless a setter stores null.
	 */
	private Double creditos = 0.0;
	private Double debitos = 0.0;
	private Double saldo = 0.0;
	private SetorApuPontosRelContato setorApuPontosRelContato;


	@Id
	@Column(name = "id_item_apu_pts_rel_contato", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_apu_pts_rel_contato")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.identificador", name = "Identificador Usuario"), @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario") })
	@ForeignKey(name = "FK_ITEM_APU_PTS_REL_CONTATO_US")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * This is the inverse side: the foreign key lives in RelPessoaContatoLog's
	 * itemApuPontosRelContato property, so adding to this list alone writes no link, and each
	 * child must point back to this item. MERGE and SAVE_UPDATE carry a save or merge of this item
	 * to the children, but deleting the item is not cascaded.
	 */
	@OneToMany(mappedBy = "itemApuPontosRelContato")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Relacionamentos")
	public List<RelPessoaContatoLog> getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(List<RelPessoaContatoLog> relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	/**
	 * Same inverse mapping and cascade as the relationship logs, here keyed by
	 * OutrosPontRelPessoaContato's itemApuPontosRelContato property.
	 */
	@OneToMany(mappedBy = "itemApuPontosRelContato")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Outros Pontos")
	public List<OutrosPontRelPessoaContato> getOutrosPontos() {
		return outrosPontos;
	}

	public void setOutrosPontos(List<OutrosPontRelPessoaContato> outrosPontos) {
		this.outrosPontos = outrosPontos;
	}

	@Column(name = "creditos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Creditos")
	public Double getCreditos() {
		return creditos;
	}

	public void setCreditos(Double creditos) {
		this.creditos = creditos;
	}

	@Column(name = "debitos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Debitos")
	public Double getDebitos() {
		return debitos;
	}

	public void setDebitos(Double debitos) {
		this.debitos = debitos;
	}

	@Column(name = "saldo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Saldo")
	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	public String toString() {
		// Falls back to Object's class-and-hash text while the entity has no identifier yet.
		if (this.getIdentificador() != null)
			return this.getIdentificador().toString();
		else
			return super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemApuPontosRelContato))
			return false;
		ItemApuPontosRelContato castOther = (ItemApuPontosRelContato) other;
		// Two distinct instances that both lack an identifier compare equal here, since
		// EqualsBuilder treats two nulls as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes once the identifier is assigned, so an instance put in a hash-based set
		// before saving is not found under its new hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_setor_apu_pts_rel_cont")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "FK_ITEM_APU_PTS_REL_CONTATO_SA")
	public SetorApuPontosRelContato getSetorApuPontosRelContato() {
		return setorApuPontosRelContato;
	}

	public void setSetorApuPontosRelContato(SetorApuPontosRelContato setorApuPontosRelContato) {
		this.setorApuPontosRelContato = setorApuPontosRelContato;
	}
}
