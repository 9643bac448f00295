/*
 * Records one point entry against a RelPessoaContato: an amount, a type flag, a description, a
 * date, two separate Usuario references and an optional link to an ItemApuPontosRelContato. The id
 * comes from the GEN_out_pont_rel_pessoa_cont sequence when the entity is persisted, and every
 * association is lazy. pontuacao and tipoPontuacao start at zero, so a fresh instance already
 * holds a value for the non-null PONTUACAO column. Equality and hashing follow identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "out_pont_rel_pessoa_cont")
@QueryClassFinder(name = "Outros Pont. Rel. Pessoa Contato")
@DinamycReportClass(name = "Outros Pont. Rel. Pessoa Contato")
public class OutrosPontRelPessoaContato implements Serializable {
    
    private Long identificador;
    private RelPessoaContato relPessoaContato;
    /**
     * Starts at zero so the non-null PONTUACAO column is filled even if the caller never sets it.
     */
    private Double pontuacao = 0D;
    private String descricao;
    private Usuario usuario;
    private Date dataPontuacao;
    private Usuario usuarioCad;
    /**
     * Starts at 0. The report label for this column reads 0 as debit and 1 as credit.
     */
    private Short tipoPontuacao = 0;
    private ItemApuPontosRelContato itemApuPontosRelContato;
    
    /**
     * Null until the provider draws a value from the sequence during persist.
     */
    @Id
    @Column(name = "id_out_pont_rel_pessoa_cont", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_out_pont_rel_pessoa_cont")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }
    
    public void setIdentificador(final Long identificador) {
	this.identificador = identificador;
    }
    
    /**
     * The join column has no nullable setting, so it keeps the JPA default of nullable. The query
     * fields reach the id, protocol number and subject of the linked relationship.
     */
    @ManyToOne(targetEntity = RelPessoaContato.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_rel_pessoa_contato")
    @DinamycReportMethods(name = "Relacionamento")
    @QueryFieldsFinder(fields = {
	    @QueryFieldFinder(field = "relPessoaContato.identificador", name = "Identificador Rel."), @QueryFieldFinder(field = "relPessoaContato.nrProtocolo", name = "Nr. Protocolo Rel."),
	    @QueryFieldFinder(field = "relPessoaContato.assunto", name = "Assunto Rel.") })
    @ForeignKey(name = "FK_OUT_PONT_REL_PESSOA_CONT_RPC")
    public RelPessoaContato getRelPessoaContato() {
	return relPessoaContato;
    }
    
    public void setRelPessoaContato(final RelPessoaContato relPessoaContato) {
	this.relPessoaContato = relPessoaContato;
    }
    
    @DinamycReportMethods(name = "Pontuacao")
    @Column(name = "PONTUACAO", scale = 15, precision = 2, nullable = false)
    public Double getPontuacao() {
	return pontuacao;
    }
    
    public void setPontuacao(final Double pontuacao) {
	this.pontuacao = pontuacao;
    }
    
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
    @Column(name = "DESCRICAO", length = 1000)
    public String getDescricao() {
	return descricao;
    }
    
    public void setDescricao(final String descricao) {
	this.descricao = descricao;
    }
    
    /**
     * Equality compares identificador only, and falls back to identity when the id is still null.
     */
    @Override
    public boolean equals(final Object other) {
	if (!(other instanceof OutrosPontRelPessoaContato)) {
	    return false;
	}
	
	final OutrosPontRelPessoaContato castOther = (OutrosPontRelPessoaContato) other;
	// For example, two new instances a and b give a.equals(b) false. Once both are stored with id
	// 7, they compare equal even if they were loaded separately.
	if (this.getIdentificador() == null) {
	    return this == castOther;
	}
	// If this id is set but the other's is still null, EqualsBuilder returns false.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	
    }
    
    @Override
    public int hashCode() {
	// All unsaved instances share one hash. When the sequence assigns an id, the hash changes, so
	// an instance placed in a hash-based collection before persist cannot be found there
	// afterwards.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    /**
     * One of two independent Usuario links, stored in id_usuario.
     */
    @ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_OUT_PONT_REL_PESSOA_CONT_US")
    public Usuario getUsuario() {
	return usuario;
    }
    
    public void setUsuario(final Usuario usuario) {
	this.usuario = usuario;
    }
    
    /**
     * A second Usuario link, stored in id_usuario_cad, separate from usuario.
     */
    @ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario_cad")
    @DinamycReportMethods(name = "Usuario Cadastro")
    @ForeignKey(name = "FK_OUT_PONT_REL_PESSOA_CONT_UC")
    public Usuario getUsuarioCad() {
	return usuarioCad;
    }
    
    public void setUsuarioCad(final Usuario usuarioCad) {
	this.usuarioCad = usuarioCad;
    }
    
    @Column(name = "tipo_pontuacao")
    @DinamycReportMethods(name = "Tipo Pontuacao (0 - debito, 1 - Credito)")
    public Short getTipoPontuacao() {
	return tipoPontuacao;
    }
    
    public void setTipoPontuacao(final Short tipoPontuacao) {
	this.tipoPontuacao = tipoPontuacao;
    }
    
    @Column(name = "data_pontuacao")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Pontuacao")
    public Date getDataPontuacao() {
	return dataPontuacao;
    }
    
    public void setDataPontuacao(final Date dataPontuacao) {
	this.dataPontuacao = dataPontuacao;
    }
    
    /**
     * Optional, lazy link to the item it is tied to. It is nullable under the JPA default.
     */
    @ManyToOne(targetEntity = ItemApuPontosRelContato.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_apu_pontos_rel_cont")
    @DinamycReportMethods(name = "Apuracao Pontos Rel.")
    @ForeignKey(name = "FK_OUT_PONT_REL_PES_CONT_ITEM")
    public ItemApuPontosRelContato getItemApuPontosRelContato() {
	return itemApuPontosRelContato;
    }
    
    public void setItemApuPontosRelContato(final ItemApuPontosRelContato itemApuPontosRelContato) {
	this.itemApuPontosRelContato = itemApuPontosRelContato;
    }
    
}
