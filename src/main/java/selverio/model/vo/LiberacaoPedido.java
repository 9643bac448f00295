/*
 * Persists one release record in LIBERACAO_PEDIDO that groups several Pedido rows through the
 * liberacao_ped_pedido join table and points to an Empresa, a Usuario and a UnidadeFatCliente. JPA
 * reads and writes every value through the annotated getters, so the mapping sits on the getters
 * and the setters carry none. Identity for equals and hashCode is the generated identifier alone,
 * and the Timestamp column drives optimistic locking on updates.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="LIBERACAO_PEDIDO")
@QueryClassFinder(name = "Liberação Pedido")
@DinamycReportClass(name="Liberacao de Pedido")
public class LiberacaoPedido implements Serializable {

	private Long identificador;
	/**
	 * Starts as an empty list so a new instance never returns null here; Hibernate sets its own
	 * collection through the setter when the entity is loaded.
	 */
	private List<Pedido> pedido = new ArrayList<Pedido>();
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;	
	private Usuario usuario;
	/**
	 * The zero defaults mean a new instance already holds values for these columns;
	 * valorPreLiberado maps to a non-null column, so an amount left unset is stored as 0.0.
	 */
	private Short tipoLiberacaoPedido = 0;
	private Double valorPreLiberado = 0.0;
	private UnidadeFatCliente unidadeFatCliente;
	private Short liberacaoUtilizada = 0;
	
	
	/**
	 * Filled from the GEN_LIBERACAO_PEDIDO sequence on insert, so it stays null until the entity
	 * is persisted or set by hand.
	 */
	@Id
	@Column(name = "ID_LIBERACAO_PEDIDO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)	
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_PEDIDO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field="identificador", name = "Identificador"))
	@DinamycReportMethods(name="Id. Liberacao de Pedido")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Cascades cover merge, persist, refresh and save-update but not delete: saving a release also
	 * saves new or changed orders in the list, while deleting it removes only its join-table rows
	 * and leaves the orders.
	 */
	@OneToMany
	@JoinTable(name = "liberacao_ped_pedido", joinColumns = {@JoinColumn(name = "id_liberacao_pedido")}, inverseJoinColumns = {@JoinColumn(name = "id_pedido")})
	@ForeignKey(name="fk_lib_ped_pedido_liberacao", inverseName="fk_lib_ped_pedido_pedido")
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name="Pedido")
	public List<Pedido> getPedido() {
		return pedido;
	}
	public void setPedido(List<Pedido> pedido) {
		this.pedido = pedido;
	}
	
	/**
	 * Lazy, so the company is read only when first used inside a session; the search entries reach
	 * into its identifier and its person's name.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY )
	@JoinColumn(name = "id_empresa")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa.identificador", name = "Identificador da Empresa"), @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa")})
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LIB_PEDIDO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE stores only the day, so any time part set here is lost after a round trip
	 * to the database.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldFinder(field="dataCadastro", name="Data Cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)	
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Prints only the identifier, so it expects the id to be assigned.
	 */
	public String toString(){
		return getIdentificador().toString();
	}
	
	/**
	 * Compares identifiers alone: ids 5 and 5 are equal whatever the other fields hold, and two
	 * unsaved instances, both with null ids, also compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LiberacaoPedido)) {
			return false;
		}
		LiberacaoPedido castOther = (LiberacaoPedido) other;
		
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same single value as equals, so instances that compare equal share a hash code.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@JoinColumn(name = "id_usuario")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LIBERACAO_PEDIDO_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "tipo_liberacao_pedido")
	@DinamycReportMethods(name = "Tipo Liberacao Pedido")
	public Short getTipoLiberacaoPedido() {
		return tipoLiberacaoPedido;
	}
	
	public void setTipoLiberacaoPedido(Short tipoLiberacaoPedido) {
		this.tipoLiberacaoPedido = tipoLiberacaoPedido;
	}
	
	@Column(name = "valor_pre_liberado", scale = 15, precision = 2, nullable = false)	
	@DinamycReportMethods(name = "Valor Pre Liberado")
	public Double getValorPreLiberado() {
		return valorPreLiberado;
	}
	public void setValorPreLiberado(Double valorPreLiberado) {
		this.valorPreLiberado = valorPreLiberado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_fat_cliente")
	@DinamycReportMethods(name = "Unidade Fat Cliente")
	@ForeignKey(name = "FK_LIBERACAO_PEDIDO_UNID_FAT_CL")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}
	@Column(name = "liberacao_utilizada")
	@DinamycReportMethods(name = "Liberacao Utilizada")
	public Short getLiberacaoUtilizada() {
		return liberacaoUtilizada;
	}
	public void setLiberacaoUtilizada(Short liberacaoUtilizada) {
		this.liberacaoUtilizada = liberacaoUtilizada;
	}
			
	
}
