/*
 * Maps a template of diárias settings to a row of modelo_diarias_cte. The class and its id and
 * descricao are tagged for the query finder, and its getters are tagged for dynamic reports.
 * Clients are attached through the join table modelo_diarias_cte_clientes, which this side owns
 * without cascade. Two child lists, ItemModeloDiarias and ItemRegraCalcValorModDiaria, store the
 * foreign key back to this template and are saved and deleted with it. Numeric settings start at
 * zero and ativo at 1, so a freshly built instance already has values for every defaulted column.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modelo_diarias_cte")
@QueryClassFinder(name = "Modelo Diarias CTe")
@DinamycReportClass(name="Modelo Diarias CTe")
public class ModeloDiariasCte implements Serializable{
	
	/**
	 * Null until the first persist, when the GEN_modelo_diarias_cte sequence supplies it.
	 */
	private Long identificador;
	/**
	 * Defaults to 1, so new templates are active.
	 */
	private Short ativo = 1;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<Cliente> clientes = new ArrayList<Cliente>();
	private List<ItemModeloDiarias> itemModeloDiarias = new ArrayList<ItemModeloDiarias>();
	/**
	 * Both pernoite times default to 0 rather than null.
	 */
	private Integer tempoPernoiteCar = 0;
	private Integer tempoPernoiteDesc = 0;
	private Empresa empresa;
	/**
	 * Defaults to 0; the meaning of each code is decided by the code that reads it.
	 */
	private Short tipoCalculo = 0;
	private List<ItemRegraCalcValorModDiaria> itemRegraCalcValor = new ArrayList<ItemRegraCalcValorModDiaria>();
	/**
	 * Defaults to 0 so the non-null carencia column is satisfied on insert.
	 */
	private Double carencia = 0D;


	@Id
	@Column(name = "ID_modelo_diarias_cte")
	@GeneratedValue(strategy=GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_diarias_cte")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Id. Modelo Diarias CTe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Ativo")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "descricao", name = "Descrição")
	})
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 80)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Without cascade, clients must already be persistent. Saving or deleting the template only
	 * adds or removes rows of the join table, leaving the Cliente rows untouched.
	 */
	@OneToMany
	@JoinTable(name = "modelo_diarias_cte_clientes", inverseJoinColumns = { @JoinColumn(name = "id_cliente") }, joinColumns = { @JoinColumn(name = "id_modelo_diarias_cte") })
	@ForeignKey(name = "FK_MODELO_DIARIAS_CTE_CLIENTES", inverseName = "FK_MODELO_DIARIAS_CTE")
	@DinamycReportMethods(name = "Cliente")
	public List<Cliente> getClientes() {
		return clientes;
	}
	public void setClientes(List<Cliente> clientes) {
		this.clientes = clientes;
	}	
	
	/**
	 * Cascades via both the JPA and Hibernate annotations; delete-orphan removes items dropped
	 * from the list. mappedBy must match the property name on ItemModeloDiarias, spelled
	 * modeloDiariaCTe there.
	 */
	@OneToMany(cascade = CascadeType.ALL, targetEntity = ItemModeloDiarias.class, mappedBy = "modeloDiariaCTe")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item")
	public List<ItemModeloDiarias> getItemModeloDiarias() {
		return itemModeloDiarias;
	}
	public void setItemModeloDiarias(List<ItemModeloDiarias> itemModeloDiarias) {
		this.itemModeloDiarias = itemModeloDiarias;
	}
	
	@Column(name = "tempo_pernoite_car")
	@DinamycReportMethods(name = "Tempo Pernoite Carregamento")
	public Integer getTempoPernoiteCar() {
		return tempoPernoiteCar;
	}

	public void setTempoPernoiteCar(Integer tempoPernoiteCar) {
		this.tempoPernoiteCar = tempoPernoiteCar;
	}

	@Column(name = "tempo_pernoite_desc")
	@DinamycReportMethods(name = "Tempo Pernoite Descarregamento")
	public Integer getTempoPernoiteDesc() {
		return tempoPernoiteDesc;
	}

	public void setTempoPernoiteDesc(Integer tempoPernoiteDesc) {
		this.tempoPernoiteDesc = tempoPernoiteDesc;
	}

	/**
	 * An id of 7 with description "Padrao" gives "7-Padrao". An unsaved template shows only its
	 * description, which may be null.
	 */
	@Override
	public String toString(){
		return (getIdentificador() != null ? (this.getIdentificador() + "-" + this.descricao) : this.descricao);
	}
	
	@Override
	public boolean equals(Object other){
		// A null argument fails the instanceof test, so the null check that follows is never
		// reached with null.
		if (!(other instanceof ModeloDiariasCte))
		{
			return false;
		}
		ModeloDiariasCte castOther = (ModeloDiariasCte) other;
		if(castOther == null){
			return false;
		}
		// Ids are compared only when both are set, so ids 5 and 5 are equal. If either id is null,
		// Object.equals makes the template equal only to itself.
		if((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}
	/**
	 * Equal templates share an id and so a hash; the value changes once the id is assigned.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();		
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MODELO_DIARIAS_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "tipo_calculo")
	@DinamycReportMethods(name = "Tipo Calculo")
	public Short getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(Short tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * mappedBy names modeloDiariasCte, the property on ItemRegraCalcValorModDiaria. Delete-orphan
	 * removes rules taken out of this list.
	 */
	@DinamycReportMethods(name = "Item calculo valor diarias")
	@OneToMany (mappedBy="modeloDiariasCte")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<ItemRegraCalcValorModDiaria> getItemRegraCalcValor() {
		return itemRegraCalcValor;
	}

	public void setItemRegraCalcValor(List<ItemRegraCalcValorModDiaria> itemRegraCalcValor) {
		this.itemRegraCalcValor = itemRegraCalcValor;
	}

	/**
	 * Non-null column; the 0 default covers new instances, but setting null fails the insert or
	 * update.
	 */
	@Column(name = "carencia", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Carencia")
	public Double getCarencia() {
		return carencia;
	}

	public void setCarencia(Double carencia) {
		this.carencia = carencia;
	}
}
