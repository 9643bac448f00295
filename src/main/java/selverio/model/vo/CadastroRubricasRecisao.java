/*
 * Maps one termination-rubric registration to CADASTRO_RUBRICA as a JPA entity whose annotations
 * sit on the getters, so Hibernate reads and writes state through these accessors. Each record
 * links an Empresa and one TipoCalculoEvento and owns a list of ItemCadastroRubricasRecisao rows
 * that are saved and deleted with it, while the timestamp column doubles as an optimistic-lock
 * version.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="CADASTRO_RUBRICA")
@QueryClassFinder(name="Cadastro Rubricas")
@DinamycReportClass(name="Cadastro Rubricas")
public class CadastroRubricasRecisao implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private TipoCalculoEvento eventoObrigatorio;
	/**
	 * Starts as an empty list so items can be added to a new, unsaved record without a null check;
	 * each item must also point back here through its rubricas property, since that side owns the
	 * foreign key.
	 */
	private List<ItemCadastroRubricasRecisao> itemRubricas = new ArrayList<ItemCadastroRubricasRecisao>();
	
	/**
	 * The id is drawn from GEN_CADASTRO_RUBRICA on first persist and stays null on a new instance
	 * until then.
	 */
	@Id
	@Column(name = "ID_CADASTRO_RUBRICA", nullable = false, unique = true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_CADASTRO_RUBRICA")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
		})	
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields={			
			@QueryFieldFinder(field="dataCadastro", name="Data Cadastro")
	})	
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Hibernate sets and checks this timestamp on each update, so a save made from a stale copy
	 * fails instead of overwriting newer data.
	 */
	@Version
    @Column(name="data_atualizacao")
    @DinamycReportMethods(name="Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_cad_rub_resc_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Loaded lazily, like empresa, so reading it outside an open session can raise a
	 * lazy-initialization error; the finder fields walk through it into its evento's descricao,
	 * codigo and campo.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoCalculoEvento.class)
	@JoinColumn(name="id_evento_obrigatorio")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="eventoObrigatorio.evento.descricao", name="Evento Recisão", length=60),
			@QueryFieldFinder(field="eventoObrigatorio.evento.codigo", name="Codigo Evento Recisão", length=60),
			@QueryFieldFinder(field="eventoObrigatorio.evento.campo", name="Campo Evento Recisão", length=60)
	})
	@ForeignKey(name="FK_cad_rub_resc_evt_obrig")
	public TipoCalculoEvento getEventoObrigatorio() {
		return eventoObrigatorio;
	}
	public void setEventoObrigatorio(TipoCalculoEvento eventoObrigatorio) {
		this.eventoObrigatorio = eventoObrigatorio;
	}
	
	
	/**
	 * Persisting or deleting the record does the same to its items, and an item removed from this
	 * list is deleted on flush.
	 */
	@OneToMany(mappedBy="rubricas", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@org.hibernate.annotations.Cascade({
		org.hibernate.annotations.CascadeType.ALL, 
		org.hibernate.annotations.CascadeType.DELETE_ORPHAN
	})
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name="Itens Rubricas")
	public List<ItemCadastroRubricasRecisao> getItemRubricas() {
		return itemRubricas;
	}
	
	/**
	 * On a managed record change the existing list in place, because delete-orphan tracks the
	 * original collection instance and Hibernate can reject a flush after it is swapped out.
	 */
	public void setItemRubricas(List<ItemCadastroRubricasRecisao> itemRubricas) {
		this.itemRubricas = itemRubricas;
	}
}
