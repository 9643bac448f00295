/*
 * Maps a ROTA_CLIENTES row with a description, tied to an Empresa, a Representante and a
 * GrupoCidades, and owning its RotaClientesItem rows. Loading one also loads its Empresa and
 * Representante, because those many-to-one links declare no fetch type and JPA defaults them to
 * eager; the items and the city group load lazily. Items receive every operation cascaded from
 * this entity and are deleted when dropped from the list. dataAtualizacao is the optimistic-lock
 * version, and equals and hashCode key on the identifier from GEN_ROTA_CLIENTES.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_CLIENTES")
@QueryClassFinder(name = "Rota Clientes")
@DinamycReportClass( name = "Rota Clientes" )
public class RotaClientes implements Serializable {
	
	@Id
	@Column(name="ID_ROTA_CLIENTES", nullable=false)
	@GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ROTA_CLIENTES", name = "sequence")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador=identificador;
	}
	
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Representante representante;
	/**
	 * Empty rather than null so a new instance can collect items before it is saved. On load,
	 * Hibernate sets its own collection through setItens.
	 */
	private List<RotaClientesItem> itens = new ArrayList<RotaClientesItem>();
	private GrupoCidades grupoCidades;
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 300),
			
	})
	@Column(name="DESCRICAO", length=300)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate stamps this on each update and checks the old value in the UPDATE, so a write from
	 * a stale copy fails with an optimistic-lock error instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name= "FK_ROTA_CLIENTES_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Each RotaClientesItem's rotaClientes property owns the join column, so an item added here
	 * must also point back at this entity to be linked when cascaded. Removing an item from the
	 * list deletes it at flush.
	 */
	@OneToMany(mappedBy = "rotaClientes",fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Itens Rota")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<RotaClientesItem> getItens() {
		return itens;
	}

	public void setItens(List<RotaClientesItem> itens) {
		this.itens = itens;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ROTA_CLIENTES_REP")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}
	
	/**
	 * Returns descricao as is, and RotaClientePedido.toString appends this value to its own label;
	 * an instance without a description returns null here.
	 */
	@Override
	public String toString(){		
		return this.descricao;
	}

	/**
	 * When both ids are set they are compared by value, so 4 and 4 match; otherwise only the same
	 * instance is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof RotaClientes))
			return false;
		RotaClientes castOther = (RotaClientes) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="id_grupo_cidades")
	@DinamycReportMethods(name = "Grupo Cidades")
	@ForeignKey(name = "FK_ROTA_CLIENTES_GR_CIDADES")
	public GrupoCidades getGrupoCidades() {
		return grupoCidades;
	}

	public void setGrupoCidades(GrupoCidades grupoCidades) {
		this.grupoCidades = grupoCidades;
	}

}
