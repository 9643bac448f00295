/*
 * Maps one CONTROLE_ENTREGA_NOTA_PROPIA row, linking a NotaFiscalPropria to an Empresa, a Usuario,
 * a dataEntrega, an observacao and a list of ItemControleEntregaNotaPropria rows. The mapping
 * annotations sit on the getters, so Hibernate reads and writes every column through these
 * accessors. Saves and deletes cascade from this record to its items. equals and hashCode use only
 * the generated identifier, and equals falls back to instance identity while either side is
 * unsaved.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTROLE_ENTREGA_NOTA_PROPIA")
@QueryClassFinder(name = "Controle Entrega Nota Propria")
@DinamycReportClass(name = "Controle Entrega Nota Propria")
public class ControleEntregaNotaPropria implements Serializable {

	/**
	 * Stays null until Hibernate fills it from the GEN_CONTROLE_ENTREGA_NOTA_PROP sequence on
	 * save, so the hashCode of an instance changes at that moment.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * The version stamp for optimistic locking: Hibernate rewrites it on each update and rejects
	 * an update that carries an older stamp than the stored row.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private NotaFiscalPropria notaFiscalPropria;
	private Usuario usuario;
	/**
	 * Starts as an empty list so items can be added before the first save without a null check;
	 * Hibernate replaces it with its own collection through the setter when loading.
	 */
	private List<ItemControleEntregaNotaPropria> itemControleEntregaNotaPropria = new ArrayList<ItemControleEntregaNotaPropria>();
	private Date dataEntrega;
	private String observacao;
	
	public ControleEntregaNotaPropria() {
		super();
	}
	
	@Id
	@Column(name = "ID_CONTROLE_ENTREGA_NOTA_PROP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_ENTREGA_NOTA_PROP")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is gone after a
	 * round trip to the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy association: until it is touched this returns an uninitialised proxy, and reading its
	 * properties needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_ent_nf_pr_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * The finder entries reach into the invoice by dotted paths, so identificador and numeroNota
	 * must remain properties of NotaFiscalPropria.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalPropria.identificador", name = "Identificador Nota Propria"),
								  @QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Numero Nota Propria")})
	@ForeignKey(name = "FK_controle_ent_nf_pr_nf_pr")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}
	
	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_controle_ent_nf_pr_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The item side holds the foreign key (mappedBy), so each item needs its
	 * controleEntregaNotaPropria set for the link to be written; DELETE_ORPHAN deletes an item
	 * removed from this list, and FetchMode.SELECT loads the list with a separate query on first
	 * access.
	 */
	@OneToMany(mappedBy = "controleEntregaNotaPropria", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Controle Nota Propria")
	public List<ItemControleEntregaNotaPropria> getItemControleEntregaNotaPropria() {
		return itemControleEntregaNotaPropria;
	}
	
	public void setItemControleEntregaNotaPropria(List<ItemControleEntregaNotaPropria> itemControleEntregaNotaPropria) {
		this.itemControleEntregaNotaPropria = itemControleEntregaNotaPropria;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_entrega")
	@DinamycReportMethods(name = "Data Entrega")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntrega", name = "Data Entrega") })
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}
	
	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * A null argument or one of another type fails the instanceof test and returns false; the
	 * identifiers are compared only when both are set.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ControleEntregaNotaPropria))
			return false;
		if (this.getIdentificador() != null && ((ControleEntregaNotaPropria) other).getIdentificador() != null) {
			ControleEntregaNotaPropria castOther = (ControleEntregaNotaPropria) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Uses HashCodeBuilder's default seeds 17 and 37: identifier 5 gives 17*37+5 = 634, and every
	 * unsaved instance gives 629, which keeps the hash consistent with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
