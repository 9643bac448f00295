/*
 * Persists a service-request control header for one company, holding its creation date, an
 * optimistic-lock timestamp and its list of items. The items own the join through their
 * controleSolicitacaoServico property. They are saved, updated and deleted through this header by
 * cascade. No equals or hashCode is defined, so instances compare by object reference.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTROLE_SOL_SERVICO")
@QueryClassFinder(name = "Controle de Solicitacao de Servico")
@DinamycReportClass(name = "Controle de Solicitacao de Servico")
public class ControleSolicitacaoServico implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Starts empty so a new header can take items before it is saved. When the header is loaded,
	 * Hibernate puts its own collection in this field.
	 */
	private List<ItemControleSolicitacaoServico> itemControleSolicitacaoService = new ArrayList<ItemControleSolicitacaoServico>();

	public ControleSolicitacaoServico() {

	}

	@Id
	@Column(name = "ID_CONTROLE_SOL_SERVICO", nullable = false, insertable = false, updatable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_SOL_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identicador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day and drops the time of day. The column is non-null, so
	 * it must be set before saving.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version timestamp: the provider sets it on insert and on each update, and it rejects an
	 * update that carries an outdated value.
	 */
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
	 * Required and lazily loaded: a header cannot be saved without a company, and reading the
	 * company outside an open session may fail.
	 */
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cont_sol_serv_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Items are read with a separate select on first access. With DELETE_ORPHAN, removing an item
	 * from this list deletes its row. Each item must also point back to this header through
	 * controleSolicitacaoServico for its foreign key to be written.
	 */
	@OneToMany(mappedBy = "controleSolicitacaoServico", fetch = FetchType.LAZY)
	@Cascade(value={CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Controle Solicitacao de Servico")
	public List<ItemControleSolicitacaoServico> getItemControleSolicitacaoService() {
		return itemControleSolicitacaoService;
	}

	/**
	 * Hibernate tracks orphans through the collection it loaded. Replacing a loaded list through
	 * this setter, instead of changing its contents, can make the next flush fail under
	 * delete-orphan.
	 */
	public void setItemControleSolicitacaoService(
			List<ItemControleSolicitacaoServico> itemControleSolicitacaoService) {
		this.itemControleSolicitacaoService = itemControleSolicitacaoService;
	}

}
