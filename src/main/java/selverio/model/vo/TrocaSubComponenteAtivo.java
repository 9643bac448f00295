/*
 * Persists one record of a sub-component being exchanged between assets. It ties the moved
 * Equipamento to the main asset it belonged to and to the destination asset, along with the
 * company, the user and a registration date. Mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessors rather than the fields. The
 * company and date are required columns, while the user and the three asset joins accept null.
 * Item rows point back to this record and are saved and deleted through it, and identity rests on
 * the generated id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "TROCA_SUB_COMPONENTE_ATIVO")
@QueryClassFinder(name = "Troca Sub Componente Ativo")
@DinamycReportClass(name = "Troca Sub Componente Ativo")
public class TrocaSubComponenteAtivo implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Usuario usuario;
	private Equipamento ativoSubComponente;
	private Equipamento ativoPrincipal;
	private Equipamento ativoDestino;
	/**
	 * Starts empty rather than null so a new instance can take items at once; on a loaded instance
	 * Hibernate puts its own tracked collection here through the setter.
	 */
	private List<ItemTrocaSubComponenteAtivo> itemTrocaSubComponenteAtivo = new ArrayList<ItemTrocaSubComponenteAtivo>();

	/**
	 * The id comes from the GEN_TROCA_SUB_COMPONENTE_ATIVO sequence on first save and is null
	 * until then.
	 */
	@Id
	@Column(name = "ID_TROCA_SUB_COMPONENTE_ATIVO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TROCA_SUB_COMPONENTE_ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as a date only, so any time of day set here is dropped on write; the column rejects
	 * null, so it must be set before the first save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Loaded lazily, so the returned proxy can only be navigated while its session is open. The
	 * join column is non-null, so every saved record needs a company.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_TROCA_SUB_COMP_ATIVO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Unlike the company join, this join column accepts null, so a record can be saved without a
	 * user.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@org.hibernate.annotations.ForeignKey(name = "FK_TROCA_SUB_COMP_ATIVO_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Lazy and nullable like the other asset joins; the query finder searches this asset by its
	 * nome and codigo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO_SUB_COMPONENTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativoSubComponente.nome", name = "Ativo Sub Componente"),
			@QueryFieldFinder(field = "ativoSubComponente.codigo", name = "Codigo Ativo Sub Componente") })
	@DinamycReportMethods(name = "Ativo Sub-Componente")
	@org.hibernate.annotations.ForeignKey(name = "FK_TROCA_SUB_COMP_ATIVO_ATIVO")
	public Equipamento getAtivoSubComponente() {
		return ativoSubComponente;
	}

	public void setAtivoSubComponente(Equipamento ativoSubComponente) {
		this.ativoSubComponente = ativoSubComponente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO_PRINCIPAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativoPrincipal.nome", name = "Antigo Ativo Principal"),
			@QueryFieldFinder(field = "ativoPrincipal.codigo", name = "Codigo Antigo Ativo Principal") })
	@DinamycReportMethods(name = "Ativo Sub-Componente")
	@org.hibernate.annotations.ForeignKey(name = "FK_TROCA_SUB_COMP_ATIVO_PRINC")
	public Equipamento getAtivoPrincipal() {
		return ativoPrincipal;
	}

	public void setAtivoPrincipal(Equipamento ativoPrincipal) {
		this.ativoPrincipal = ativoPrincipal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO_DESTINO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativoDestino.nome", name = "Ativo Destino"),
			@QueryFieldFinder(field = "ativoDestino.codigo", name = "Codigo Ativo Destino") })
	@DinamycReportMethods(name = "Ativo Destino")
	@org.hibernate.annotations.ForeignKey(name = "FK_TROCA_SUB_COMP_ATIVO_DESTINO")
	public Equipamento getAtivoDestino() {
		return ativoDestino;
	}

	public void setAtivoDestino(Equipamento ativoDestino) {
		this.ativoDestino = ativoDestino;
	}

	/**
	 * The item side owns the foreign key (mappedBy), so each item must have its
	 * trocaSubComponenteAtivo set to this record or its link column is not written. Saving or
	 * deleting this record cascades to the items, and an item removed from the list is deleted on
	 * flush. Items are read by a separate select on first access.
	 */
	@OneToMany(mappedBy = "trocaSubComponenteAtivo", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Troca Sub Componente Ativo")
	public List<ItemTrocaSubComponenteAtivo> getItemTrocaSubComponenteAtivo() {
		return itemTrocaSubComponenteAtivo;
	}

	/**
	 * With delete-orphan on a managed instance, Hibernate expects the collection it handed out, so
	 * clear and refill the returned list instead of passing a new one.
	 */
	public void setItemTrocaSubComponenteAtivo(List<ItemTrocaSubComponenteAtivo> itemTrocaSubComponenteAtivo) {
		this.itemTrocaSubComponenteAtivo = itemTrocaSubComponenteAtivo;
	}

	/**
	 * Two records are equal when their ids are equal, so two unsaved records, both with a null id,
	 * compare equal to each other.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TrocaSubComponenteAtivo)) {
			return false;
		}

		TrocaSubComponenteAtivo castOther = (TrocaSubComponenteAtivo) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the id alone so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
