/*
 * JPA entity for table arq_fotos_item_check_list, holding one stored file content per checklist
 * item, referenced by a numeric ID column, with an extra id_mobile value held as BigInteger.
 * Annotations are on the getters, so property names come from the accessor names.
 */
package meldezo.vo;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "arq_fotos_item_check_list")
public class ArqFotosItemCheckList implements Serializable {

    private Long idArquivamentoDocItem;
    private Long idItemCheckList;
    private String conteudoArquivo;
    private BigInteger idMobile;

    /**
     * Because access is by property, the key property is idArquivamentoDoc, named by this getter
     * and its setter rather than by the field. Its value comes from sequence
     * GEN_arq_fotos_item_check_list.
     */
    @Id
    @Column(name = "ID_arq_fotos_item_check_list")

    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_arq_fotos_item_check_list", name = "sequence")
    public Long getIdArquivamentoDoc() {
        return idArquivamentoDocItem;
    }

    public void setIdArquivamentoDoc(Long idArquivamentoDoc) {
        this.idArquivamentoDocItem = idArquivamentoDoc;
    }

    @Column(name = "CONTEUDO_arquivo")
    public String getConteudoArquivo() {
        return conteudoArquivo;
    }

    public void setConteudoArquivo(String conteudoArquivo) {
        this.conteudoArquivo = conteudoArquivo;
    }

    @Column(name = "ID_item_check_list")
    public Long getIdItemCheckList() {
        return idItemCheckList;
    }

    public void setIdItemCheckList(Long idItemCheckList) {
        this.idItemCheckList = idItemCheckList;
    }

    @Column(name = "id_mobile")
    public BigInteger getIdMobile() {
        return idMobile;
    }

    public void setIdMobile(BigInteger idMobile) {
        this.idMobile = idMobile;
    }

}
