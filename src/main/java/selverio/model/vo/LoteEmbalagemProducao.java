/*
 * Maps a packaging lot to table lote_embalagem_producao: a generated id, a box count, a
 * registration date and the list of EmbalagemProducao records it groups. Mapping annotations sit
 * on the getters, so the persistence provider reads and writes state through these accessors
 * rather than through the fields. The packaging list is linked through join table
 * lote_emb_producao_emb. Its Hibernate cascade of ALL plus DELETE_ORPHAN means saving or deleting
 * a lot also saves or deletes its packaging rows, and a row dropped from the list is deleted. The
 * finder annotations expose the id and date for searches, and the report annotations expose the
 * getters to reports.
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
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lote_embalagem_producao")
@QueryClassFinder(name = "Lote Embalagem Producao")
@DinamycReportClass(name = "Lote Embalagem Producao")
public class LoteEmbalagemProducao implements Serializable {

	private Long identificador;	
	/**
	 * Starts at 0, so a lot saved without setting a count stores 0 instead of null.
	 */
	private Short numeroCaixas = 0;
	private Date dataCadastro;
	/**
	 * Starts empty so callers can add packaging to a new lot without a null check; setEmbalagens
	 * can still replace it.
	 */
	private List<EmbalagemProducao> embalagens = new ArrayList<EmbalagemProducao>();

	
	/**
	 * The id comes from the generator named "sequence", backed by database sequence
	 * GEN_lote_embalagem_prod, so it stays null until the lot is persisted.
	 */
	@Id
	@Column(name = "ID_lote_embalagem_producao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_lote_embalagem_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Embalagem Producao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "numero_caixas")
	@DinamycReportMethods(name = "Numero Caixas")
	public Short getNumeroCaixas() {
		return numeroCaixas;
	}

	public void setNumeroCaixas(Short numeroCaixas) {
		this.numeroCaixas = numeroCaixas;
	}

	@OneToMany
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "lote_emb_producao_emb", joinColumns = { @JoinColumn(name = "id_lote_embalagem_producao") }, inverseJoinColumns = { @JoinColumn(name = "id_embalagem_producao") })
	@DinamycReportMethods(name = "Embalagens")
	@ForeignKey(name = "FK_lote_emb_pr_emb_l_emb_prod", inverseName = "FK_lote_emb_pr_emb_emb_prod")
	public List<EmbalagemProducao> getEmbalagens() {
		return embalagens;
	}

	public void setEmbalagens(List<EmbalagemProducao> embalagens) {
		this.embalagens = embalagens;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day held in the Date is
	 * dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
}
