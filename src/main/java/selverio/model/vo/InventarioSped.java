/*
 * Persists, as a JPA entity in table inventario_sped, one inventory line: a product with quantity,
 * unit value and item value, a property indicator, a complementary description and optional person
 * and account-plan links. Each line belongs to a SpedFiscal record. It owns a list of
 * InfCompInventarioSped children, which Hibernate saves and deletes along with the line. Hibernate
 * maps every column through the annotated getters. equals compares ids only when both sides have
 * one.
 */
package selverio.model.vo;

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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "inventario_sped")
@DinamycReportClass(name = "Inventario Sped")
public class InventarioSped implements Serializable {

	private Long identificador;
	/**
	 * The three numeric fields start at 0.0, so a new line saved without values writes zeros;
	 * quantidade depends on this because its column is not nullable.
	 */
	private Double vlrUnitario = 0.0;
	private Double vlrItem = 0.0;
	private Short indicadorPropriedade;
	private Double quantidade = 0.0;
	private Pessoa pessoa;
	private String descricaoComplementar;
	private Produto produto;
	private PlanoConta planoConta;
	/**
	 * The children list starts empty, so getInfComplInventario never returns null for a newly
	 * built instance unless setInfComplInventario is given null.
	 */
	private List<InfCompInventarioSped> infComplInventario = new ArrayList<InfCompInventarioSped>();
	private SpedFiscal spedFiscal;
	
	/**
	 * Sets indicadorPropriedade to 0 so a new line has an indicator value even if it is never set.
	 */
	public InventarioSped() {
		this.indicadorPropriedade = 0;
	}

	/**
	 * The generator named "sequence" uses the database sequence GEN_inventario_sped, and
	 * identificador is null until persist.
	 */
	@Id
	@Column(name = "ID_inventario_sped")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_inventario_sped")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "vlr_unitario", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Vr. Unitario")
	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}
	
	@Column(name = "vlr_item", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. Item")
	public Double getVlrItem() {
		return vlrItem;
	}

	public void setVlrItem(Double vlrItem) {
		this.vlrItem = vlrItem;
	}
	
	@Column(name = "indicador_propriedade")
	@DinamycReportMethods(name = "Indicador Prop.")
	public Short getIndicadorPropriedade() {
		return indicadorPropriedade;
	}

	public void setIndicadorPropriedade(Short indicadorPropriedade) {
		this.indicadorPropriedade = indicadorPropriedade;
	}
	
	@ManyToOne
	@JoinColumn(name="id_pessoa")
	@DinamycReportMethods(name="Pessoa")
	@org.hibernate.annotations.ForeignKey(name="FK_INVENTARIO_SPED_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * The column is sized for 4 characters, so a longer description will not fit.
	 */
	@Column(name = "descricao_complementar", length = 4)
	@DinamycReportMethods(name = "Desc. Compl.")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}
	
	@ManyToOne
	@JoinColumn(name="id_produto")
	@DinamycReportMethods(name="Produto")
	@org.hibernate.annotations.ForeignKey(name="FK_INVENTARIO_SPED_PRODUTO")
	public Produto getProduto() {
		return produto;
	}
	
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	@ManyToOne
	@JoinColumn(name="id_plano_conta")
	@DinamycReportMethods(name="Plano Conta")
	@org.hibernate.annotations.ForeignKey(name="FK_INVENTARIO_SPED_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
	
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	
	/**
	 * mappedBy makes the child's inventarioSped property the owner of the link, so each child
	 * needs that property set to this line. Adding a child to the list alone does not write the
	 * foreign key. With CascadeType.ALL and DELETE_ORPHAN, saving the line saves its children, and
	 * removing a child from the list deletes its row.
	 */
	@OneToMany(mappedBy="inventarioSped")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Inf. Compl. Inventario")	
	public List<InfCompInventarioSped> getInfComplInventario() {
		return infComplInventario;
	}
	
	/**
	 * Hibernate tracks the managed collection for orphan removal, so on a loaded entity it is
	 * safer to clear and refill the existing list than to pass a new list here.
	 */
	public void setInfComplInventario(List<InfCompInventarioSped> infComplInventario) {
		this.infComplInventario = infComplInventario;
	}

	/**
	 * nullable=false means setting quantidade to null makes the insert or update fail at the
	 * database.
	 */
	@Column(name = "quantidade", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * When both sides have an identificador, equality is by id. If either id is missing, it falls
	 * back to Object identity, so two distinct unsaved lines are never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof InventarioSped) ) return false;
		InventarioSped castOther = (InventarioSped) other;
		if( castOther == null ){
			return false;
		} else if(this.getIdentificador()!=null && castOther.getIdentificador()!=null){
			return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
		} else {
			return super.equals(other);
		}
		
	}
	
	/**
	 * Hashes identificador alone. Unsaved lines all share the hash of a null id, which is
	 * consistent with equals because those lines compare only by identity.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
		.append(this.getIdentificador())
		.toHashCode();
	}

	@ManyToOne
	@JoinColumn(name="id_sped_fiscal")
	@DinamycReportMethods(name="Sped Fiscal")
	@org.hibernate.annotations.ForeignKey(name="FK_INVENTARIO_SPED_SPED_FISCAL")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}
	
	/**
	 * Requires a produto with a non-null identificador; without them the call throws
	 * NullPointerException instead of returning text.
	 */
	@Override
	public String toString() {		
		return this.getProduto().getIdentificador().toString();
	}
	
	

}
