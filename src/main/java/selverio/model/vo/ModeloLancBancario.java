/*
 * Maps a named bank-entry model in MODELO_LANC_BANCARIO that belongs to a company and holds a list
 * of ItemModeloLancBancario rows, which are saved and deleted along with it. The
 * UNQ1_MODELO_LANC_BANCARIO constraint keeps names unique across the table. The identifier comes
 * from the GEN_modelo_lanc_bancario sequence, and dataAtualizacao is the optimistic-lock version.
 * Annotations on the getters give property access, and equality and hashing depend only on the
 * identifier.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_LANC_BANCARIO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_MODELO_LANC_BANCARIO", columnNames = "NOME") })
@QueryClassFinder(name = "Modelo Lanc. Bancário")
@DinamycReportClass(name = "Modelo Lancamento Bancario")
public class ModeloLancBancario implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long identificador;
    private String nome;
    private List<ItemModeloLancBancario> itemModeloLancBancario;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Short ativo;
    private Short naoContabilizarMov;

    // Sets only the identifier, name and active flag, leaving naoContabilizarMov and the item list
    // null, so code that walks getItemModeloLancBancario on an instance built this way must handle
    // null.
    public ModeloLancBancario(Long identificador, String nome, Short ativo) {
	this.identificador = identificador;
	this.nome = nome;
	this.ativo = ativo;
    }

    // A new model gets ativo 1, naoContabilizarMov 0 and an empty mutable item list, so items can
    // be added before the first save.
    public ModeloLancBancario() {
	this.ativo = 1;
	this.naoContabilizarMov = 0;
	this.itemModeloLancBancario = new ArrayList<ItemModeloLancBancario>();
    }

    @Id
    @Column(name = "id_modelo_lanc_bancario", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_lanc_bancario")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Modelo Lancamento Bancario")
    public Long getIdentificador() {
	return identificador;
    }

    @Column(name = "ativo", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
	return ativo;
    }

    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    // The column is declared not null and neither constructor fills it, so dataCadastro must be
    // set before the first persist; TemporalType.DATE keeps only the day.
    @Column(name = "data_cadastro", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
	return dataCadastro;
    }

    // The fetch is lazy, so empresa may be a Hibernate proxy that loads on first access and needs
    // an open session at that point.
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MODELO_LANC_BANCARIO_EMP")
    public Empresa getEmpresa() {
	return empresa;
    }

    // CascadeType.ALL with DELETE_ORPHAN means saving or deleting the model does the same to its
    // items, and an item removed from the list is deleted on flush. Hibernate tracks the
    // collection instance it loaded, so replacing it through the setter on a managed entity,
    // instead of editing it in place, can make the flush fail. FetchMode.SELECT loads the items
    // with a separate query on first access.
    @OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.LAZY, targetEntity = ItemModeloLancBancario.class)
    @JoinColumn(name = "ID_MODELO_LANC_BANCARIO")
    @Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
	    org.hibernate.annotations.CascadeType.ALL })
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Item")
    @ForeignKey(name = "FK_MODELO_LANC_BANCARIO_ITEM")
    public List<ItemModeloLancBancario> getItemModeloLancBancario() {
	return itemModeloLancBancario;
    }

    @Column(name = "nome", nullable = false, length = 40)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    public String getNome() {
	return nome;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    public void setAtivo(Short ativo) {
	this.ativo = ativo;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    public void setItemModeloLancBancario(List<ItemModeloLancBancario> itemModeloLancBancario) {
	this.itemModeloLancBancario = itemModeloLancBancario;
    }

    public void setNome(String nome) {
	this.nome = nome;
    }

    @Override
    public int hashCode() {
	// Mirrors equals by using only the identifier: an identifier of 42 hashes to 42, and null
	// gives 0.
	int hash = 0;
	hash += (identificador != null ? identificador.hashCode() : 0);
	return hash;
    }

    @Override
    public boolean equals(Object object) {
	// TODO: Warning - this method won't work in the case the id fields are not set
	if (!(object instanceof ModeloLancBancario)) {
	    return false;
	}
	ModeloLancBancario other = (ModeloLancBancario) object;
	// Tracing the tests: identifiers 7 and 7 are equal, while 7 and null, or null and 7, are not.
	// Two null identifiers pass both tests and return true.
	if ((this.identificador == null && other.identificador != null)
		|| (this.identificador != null && !this.identificador.equals(other.identificador)))
	    return false;
	return true;
    }

    @Override
    public String toString() {
	// Returns the name, which is null until set.
	return nome;
    }

    @Column(name = "nao_contabilizar_mov")
    @DinamycReportMethods(name = "Nao Contabilizar Movimento")
    public Short getNaoContabilizarMov() {
	return naoContabilizarMov;
    }

    public void setNaoContabilizarMov(Short naoContabilizarMov) {
	this.naoContabilizarMov = naoContabilizarMov;
    }
}
