/*
 * Maps a stock-entry value update run to table atualiza_val_ent_est, with its company, user,
 * description, date range and a list of ItemAtualizaValoresEntradaEst children. The children are
 * cascaded and orphan-deleted, and each points back through its atualizaValoresEntradaEst
 * property, which owns the foreign key. Five Short fields each start at 0 and map to their own
 * columns. Equality uses the identifier once both sides have one and falls back to object identity
 * otherwise. toString returns the description.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="atualiza_val_ent_est")
@QueryClassFinder(name = "Atualiza Valores Ent. Estoque")
@DinamycReportClass(name = "Atualiza Valores Ent. Estoque")
public class AtualizaValoresEntradaEst implements Serializable{

	/**
	 * Null until persist, when the provider fills it from sequence GEN_atualiza_val_ent_est;
	 * equals and hashCode depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private Usuario usuario;
	private String descricao;
	/**
	 * Begins empty so items can be added before the run is saved; each item also needs its
	 * back-reference set, since mappedBy leaves the foreign key to the child side.
	 */
	private List<ItemAtualizaValoresEntradaEst> itemAtualizaValoresEntradaEst = new ArrayList<ItemAtualizaValoresEntradaEst>();
	/**
	 * These start at 0, so a new instance stores 0 in each column unless changed; the columns are
	 * not declared non-null, so passing null to a setter would store null.
	 */
	private Short implantacaoSaldos = 0; 
	private Short comunicadoProducao = 0; 
	private Short nfProprias = 0; 
	private Short nfTerceiros = 0; 
	private Short transferencias = 0;
	
	@Id
	@Column(name="id_atualiza_val_ent_est",nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_atualiza_val_ent_est", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Date-only column with no nullable=false here, unlike the same property in the other
	 * entities.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * No fetch type is given, so the company loads eagerly with the run; the same holds for
	 * usuario below.
	 */
	@ManyToOne
	@JoinColumn (name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_atu_vr_ent_est_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Along with dataFinal and descricao, this property carries a QueryFieldFinder entry, while
	 * dataCadastro does not.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	@Temporal(TemporalType.DATE)
	@Column(name="data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	@ManyToOne
	@JoinColumn (name="id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_atu_vr_ent_est_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Up to 500 characters; also what toString returns.
	 */
	@Column(name="descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao")})
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AtualizaValoresEntradaEst))
			return false;
		AtualizaValoresEntradaEst vo = (AtualizaValoresEntradaEst) obj;
		// If either side is unsaved, Object.equals applies, so two distinct new runs are never
		// equal, even with the same data.
		if ((this.getIdentificador() == null ||  vo.getIdentificador() == null))
			return super.equals(obj);
		// Both ids present: ids 5 and 5 are equal, while 5 and 6 are not, whatever the other
		// fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash changes when persist assigns an id, so a new run placed in a HashSet or HashMap
		// before saving may not be found there afterwards.
		return (new HashCodeBuilder()).append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns null when no description is set.
		return getDescricao();
	}
		
	/**
	 * No fetch type is given, so the one-to-many default of lazy loading applies; ALL plus
	 * DELETE_ORPHAN means saving or deleting the run does the same to its items, and an item
	 * removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy="atualizaValoresEntradaEst")
	@Cascade(value = {CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens atualização valores")
	public List<ItemAtualizaValoresEntradaEst> getItemAtualizaValoresEntradaEst() {
		return itemAtualizaValoresEntradaEst;
	}
	public void setItemAtualizaValoresEntradaEst(
			List<ItemAtualizaValoresEntradaEst> itemAtualizaValoresEntradaEst) {
		this.itemAtualizaValoresEntradaEst = itemAtualizaValoresEntradaEst;
	}

	@Column(name="implantacao_saldos")
	@DinamycReportMethods(name = "Implantacao Saldos")
	public Short getImplantacaoSaldos() {
		return implantacaoSaldos;
	}

	public void setImplantacaoSaldos(Short implantacaoSaldos) {
		this.implantacaoSaldos = implantacaoSaldos;
	}

	@Column(name="comunicado_producao")
	@DinamycReportMethods(name = "Comunicado Producao")
	public Short getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(Short comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}

	@Column(name="nf_propria")
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	public Short getNfProprias() {
		return nfProprias;
	}

	public void setNfProprias(Short nfProprias) {
		this.nfProprias = nfProprias;
	}

	@Column(name="nf_terceiros")
	@DinamycReportMethods(name = "Nota Fiscal Terceiros")
	public Short getNfTerceiros() {
		return nfTerceiros;
	}

	public void setNfTerceiros(Short nfTerceiros) {
		this.nfTerceiros = nfTerceiros;
	}

	@Column(name="transferencias")
	@DinamycReportMethods(name = "Transferencias")
	public Short getTransferencias() {
		return transferencias;
	}

	public void setTransferencias(Short transferencias) {
		this.transferencias = transferencias;
	}
}
